/*
 * Shows a title-less info screen: onCreate fills three text views with the app name, the installed
 * version name and the current save folder, and the back image closes the screen. All values are
 * read once in onCreate, so a save folder changed while this screen is open shows only after it is
 * reopened.
 */
package com.media.bestrecorder.audiorecorder;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

/**
 * The main screen's info button: the app's name, its version and where recordings are saved.
 */
public class InfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android refuses them once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_info);

        ImageView backButton = (ImageView) findViewById(R.id.info_back);
        TextView appNameText = (TextView) findViewById(R.id.info_app_name);
        TextView versionText = (TextView) findViewById(R.id.info_version);
        TextView locationText = (TextView) findViewById(R.id.info_location);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        appNameText.setText(R.string.app_name);
        String versionName = null;
        try {
            // Looks up this app's own installed package with flags 0 and takes its version name as
            // the format argument below.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionText.setText(getString(R.string.info_screen_version, versionName));
        // The folder text comes from the settings screen's helper, which is read fresh each time
        // the screen is created.
        locationText.setText(SoundRecorderPreferenceActivity.getSavePath(this));
    }
}
