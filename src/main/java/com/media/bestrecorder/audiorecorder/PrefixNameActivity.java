/*
 * Lets the user pick how recordings are named: either a timer-based name passed in by the caller,
 * or a stored prefix. onCreate reads the prefix, the prefix flag and the ask-for-name flag through
 * SoundRecorderPreferenceActivity, highlights the active option and wires the listeners. Choosing
 * the prefix option saves the flag and opens a dialog that edits the prefix. Confirming that
 * dialog, choosing the timer option, or pressing back each returns RESULT_OK with a "prefix_name"
 * extra and finishes. An optional banner ad is paused, resumed and destroyed along with the
 * activity.
 */
package com.media.bestrecorder.audiorecorder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import unnamed.AdConfig;
import unnamed.AdPolicy;

public class PrefixNameActivity extends Activity{
    private Context context;
    private TextView exampleText;
    private TextView timerLabel;
    private TextView prefixLabel;
    private RadioButton noPrefixRadio;
    private RadioButton prefixRadio;
    /**
     * Caller's "value_timer" extra with the example title in front; shown in the timer label and
     * returned as "prefix_name" whenever prefix mode is off.
     */
    private String timerValue;
    private LinearLayout prefixContainer;
    private TextView askNameToggle;
    /**
     * Stays null unless loadAd ran, which is why every lifecycle override checks it before use.
     */
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.prefix_name_activity);

        context = this;
        timerValue = getIntent().getStringExtra("value_timer");
        // Prepending here makes the label and the returned result carry the same text.
        timerValue = getString(R.string.example_title) + " " + timerValue;

        String prefix = SoundRecorderPreferenceActivity.getPrefixFile(context);
        boolean isPrefix = SoundRecorderPreferenceActivity.getIsPrefix(context);

        ImageView backButton = (ImageView) findViewById(R.id.prefix_back);
        timerLabel = (TextView) findViewById(R.id.timer_label);
        prefixLabel = (TextView) findViewById(R.id.prefix_label);

        // prefix
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.prefix_group);
        noPrefixRadio = (RadioButton) findViewById(R.id.no_prefix);
        prefixRadio = (RadioButton) findViewById(R.id.prefix);
        prefixContainer = (LinearLayout) findViewById(R.id.label_prefix);

        askNameToggle = (TextView) findViewById(R.id.ask_for_name);
        exampleText = (TextView) findViewById(R.id.example_title);

        // Preview built from the stored prefix, e.g. prefix "Rec" shows the example title followed
        // by "Rec_1, Rec_2, Rec_3,...".
        String exampleName = getString(R.string.example_title) + " " + prefix + "_1, " + prefix +"_2, " + prefix + "_3,...";
        exampleText.setText(exampleName);

        if (SoundRecorderPreferenceActivity.getAskForNewName(context)) {
            askNameToggle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_on, 0, 0, 0);
        } else {
            askNameToggle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_off, 0, 0, 0);
        }

        askNameToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored flag by reading, inverting and writing it. The icon is then
                // chosen from a fresh read, so it always shows what was actually saved.
                boolean newAskForName = !SoundRecorderPreferenceActivity.getAskForNewName(context);
                SoundRecorderPreferenceActivity.setAskForNewName(context, newAskForName);
                if (SoundRecorderPreferenceActivity.getAskForNewName(context))
                    askNameToggle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_on, 0, 0, 0);
                else askNameToggle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_off, 0, 0, 0);

            }
        });
        prefixContainer.setOnClickListener(containerClickListener);
        prefixLabel.setText(prefix);
        timerLabel.setText(timerValue);

        // The active option is drawn at full alpha and the other at 0.5. The prefix row accepts
        // taps only in prefix mode.
        if (isPrefix) {
            exampleText.setAlpha(1.0f);

            prefixContainer.setEnabled(true);
            timerLabel.setAlpha(0.5f);
            prefixLabel.setAlpha(1.0f);
            noPrefixRadio.setAlpha(0.5f);
            prefixRadio.setAlpha(1.0f);
            radioGroup.check(R.id.prefix);
        } else {
            exampleText.setAlpha(0.5f);

            prefixContainer.setEnabled(false);
            timerLabel.setAlpha(1.0f);
            prefixLabel.setAlpha(0.5f);
            noPrefixRadio.setAlpha(1.0f);
            prefixRadio.setAlpha(0.5f);
            radioGroup.check(R.id.no_prefix);
        }
        // Attached after radioGroup.check so the initial selection does not fire the listener,
        // which would save the flag and then finish or open the dialog.
        radioGroup.setOnCheckedChangeListener(radioCheckListener);
        backButton.setOnClickListener(backClickListener);

        if (AdConfig.enabled)
            loadAd();
    }

    /**
     * The banner starts GONE and turns visible only once onAdLoaded fires, so a failed load leaves
     * no empty space. If AdPolicy.setupBannerAd returns false, the view is never added or loaded.
     * The adView field is still set, though, so the lifecycle calls still reach it.
     */
    private void loadAd() {
        LinearLayout container = (LinearLayout) findViewById(R.id.app_list_ad_container);
        adView = new AdView(context);
        adView.setVisibility(View.GONE);
        if (!AdPolicy.setupBannerAd(this, adView)){
            return;
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

        container.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };



    View.OnClickListener containerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showPrefixDialog();
        }
    };

    /**
     * Builds a title-less dialog with a transparent background, prefilled with the stored prefix.
     * Outside touches do not dismiss it, so it closes only through OK or Cancel.
     */
    private Dialog showPrefixDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.change_prefix_dialog_activity);
        dialog.setCanceledOnTouchOutside(false);

        final EditText input = (EditText) dialog.findViewById(R.id.prefix_editText);
        if (input!=null) {
            input.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }
        input.setText(SoundRecorderPreferenceActivity.getPrefixFile(context));
        final TextView okButton = (TextView) dialog.findViewById(R.id.prefix_ok);
        final TextView cancelButton = (TextView) dialog.findViewById(R.id.prefix_cancel);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entered text passes through UtilsFun.cutSpaceCharFirst. If
                // UtilsFun.isOnlySpaces accepts the result, a toast is shown and the dialog stays
                // open with nothing saved.
                String prefixValue = UtilsFun.cutSpaceCharFirst(input.getText().toString());
                if(UtilsFun.isOnlySpaces(prefixValue)) {
                    Toast.makeText(context, getResources().getString(R.string.wrong_special), Toast.LENGTH_SHORT).show();
                    return;
                }

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                // The stored count is reset to 1 only when the prefix actually changes.
                // Re-confirming "Rec" as "Rec" keeps the existing count.
                if(!SoundRecorderPreferenceActivity.getPrefixFile(context).equals(prefixValue)){
                    SoundRecorderPreferenceActivity.setCountPrefixFile(context, 1);
                }
                SoundRecorderPreferenceActivity.setPrefixFile(context, prefixValue);
                Intent intent = new Intent();
                // The result carries the value read back from preferences after saving, not the
                // raw field text.
                intent.putExtra("prefix_name", SoundRecorderPreferenceActivity.getPrefixFile(context));
                setResult(Activity.RESULT_OK, intent);
                dialog.dismiss();
                finish();
            }
        });
        // Cancel only closes the dialog. The activity stays open, and prefix mode stays saved
        // because the radio listener already wrote it.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                dialog.dismiss();
            }
        });
        dialog.show();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Forces the soft keyboard up for the edit field. The OK and Cancel handlers hide it again
        // through the field's window token.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        return dialog;
    }

    RadioGroup.OnCheckedChangeListener radioCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checked) {
            // Timer naming saves the flag as false and immediately returns timerValue, so no
            // dialog is involved.
            if (checked == R.id.no_prefix) {
                prefixContainer.setEnabled(false);
                timerLabel.setAlpha(1.0f);
                exampleText.setAlpha(0.5f);
                prefixLabel.setAlpha(0.5f);
                noPrefixRadio.setAlpha(1.0f);
                prefixRadio.setAlpha(0.5f);

                SoundRecorderPreferenceActivity.setIsPrefix(context, false);
                Intent intent = new Intent();
                intent.putExtra("prefix_name", timerValue);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            // The flag is saved as true before the dialog opens. If the dialog is then cancelled,
            // back still returns the stored prefix.
            if (checked == R.id.prefix) {
                prefixContainer.setEnabled(true);
                noPrefixRadio.setAlpha(0.5f);
                prefixRadio.setAlpha(1.0f);
                timerLabel.setAlpha(0.5f);
                exampleText.setAlpha(1.0f);
                prefixLabel.setAlpha(1.0f);

                SoundRecorderPreferenceActivity.setIsPrefix(context, true);
                showPrefixDialog();
            }
        }
    };

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The result follows the saved flag rather than the radio buttons. After picking prefix
        // and cancelling, this still returns the stored prefix.
        if (SoundRecorderPreferenceActivity.getIsPrefix(context)) {
            intent.putExtra("prefix_name", SoundRecorderPreferenceActivity.getPrefixFile(context));
        } else {
            intent.putExtra("prefix_name", timerValue);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPause() {
        // Paused before super.onPause so ad activity stops while the screen is hidden.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            // Releases the ad view before the activity is torn down.
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumed after super.onResume, mirroring the pause order.
        if (adView != null) {
            adView.resume();
        }
    }
}
