/*
 * Plays audio files on a full-screen player screen, either one item of a serializable playlist
 * handed over by the list screen or a single path passed as a string extra or returned by the
 * ringtone editor. Playback goes through the shared PlayerManager.player, and this activity
 * mirrors the player's state into the seek bar, the time labels, the play button image and the
 * pager, using PlayState's playing index. A progress runnable reposts itself every 100 ms while
 * the player plays; once it finds the player stopped with playFinished unset, it calls playFile on
 * the same path again. The flags playFinished, reachedEnd, restartPending and playbackError decide
 * what the next tap or tick does. Other components reach the screen through the static
 * playHandler, which ignores messages once destroyed is set; auto next and auto repeat are stored
 * preferences that are read when a file ends.
 */
package com.media.bestrecorder.audiorecorder;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.media.bestrecorder.audiorecorder.maker.RingtoneEditActivity;

import java.io.File;
import java.sql.Date;
import java.util.Locale;

import unnamed.AdConfig;
import unnamed.AdPolicy;
import unnamed.FileItemList;
import unnamed.PlayPagerAdapter;
import unnamed.PlayState;
import unnamed.PlayerManager;
import unnamed.TrashItem;

/**
 * Activity that acts as its own OnClickListener only for the home button, the recording ring, the
 * list button and the settings button; every other control gets a dedicated listener field.
 */
public class FilePlayActivity extends FragmentActivity implements OnClickListener {

    private ImageView homeButton;
    private ProgressBar recordingProgress;
    /**
     * Set in onResume only while a recording is running, and cancelled in onPause.
     */
    private ValueAnimator recordingAnimation;

    private LinearLayout controlPanel;

    /**
     * Entry point for other components; each onCreate replaces it with a new PlayHandler and
     * onDestroy leaves it set, so the destroyed check in handleMessage is what drops late
     * messages.
     */
    public static Handler playHandler;
    /**
     * Set in onDestroy; the pager refresh methods and the handler check it so they do not touch
     * views after teardown.
     */
    private boolean destroyed;
    /**
     * Position in playlist of the file on screen; it only selects items when a playlist was passed
     * in.
     */
    private int currentIndex;
    private String fileName;
    /**
     * Path of the file being played, rewritten each time another file is chosen; static and public
     * so it can be read from outside the activity.
     */
    public static String filePath;
    private ImageView shareButton, ringtoneButton, infoButton, deleteButton,
            autoNextButton, autoRepeatButton, stopButton, speedButton;
    private LinearLayout listButton, settingButton;
    private ImageButton previousButton, rewindButton, forwardButton,
            nextButton;
    private ImageView playButton;
    /**
     * Page last selected in the pager; refreshPager and resetPager reapply it after reattaching
     * the adapter.
     */
    private int pageIndex = 0;
    private FilePlayActivity activity;
    private ImageView backButton;
    private RelativeLayout playContainer;
    private TextView nameText, currentTimeText, durationText;
    private SeekBar seekBar;
    private String storageRoot;
    private TrashItem currentFile;

    private ImageView firstIndicator, secondIndicator;
    /**
     * Null when the screen opened with a single path; updateNavButtons returns early then, and
     * next and previous stay as the single-path setup disabled them.
     */
    private FileItemList playlist;
    private PlayPagerAdapter pagerAdapter;
    private ViewPagerFilePlay pager;
    private LinearLayout expandedPanel;
    /**
     * True after player.play threw; resetPlayback, releasePlayback and the forward end-of-file
     * paths then leave the player alone.
     */
    private boolean playbackError;

    ImageView adButton;
    private AdView bannerAd;

    /**
     * Interstitial shown after the delete confirmation; it is loaded once in onCreate and not
     * loaded again.
     */
    private InterstitialAd deleteInterstitialAd;
    /**
     * Set by the stop button; the next rewind or forward tap clears it, starts the blink and marks
     * the file as playing in the pager again.
     */
    boolean restartPending = false;
    /**
     * True once a file completed or was refused; it stops updateProgress from playing the file
     * again and makes the play button start it from the beginning.
     */
    boolean playFinished = false;

    private Handler progressHandler = new Handler();
    /**
     * Loop body for the progress display; updateProgress reposts it every 100 ms while the player
     * reports playing.
     */
    private Runnable progressUpdater = new Runnable() {
        public void run() {
            updateProgress();
        }
    };

    /**
     * Hidden by hideSmallScreenPanel on short screens.
     */
    private LinearLayout threeButtonPanel;
    /**
     * Interstitial opened by the ad button; loadInterstitialAd replaces it with a fresh one after
     * each close.
     */
    InterstitialAd interstitialAd = null;
    /**
     * Format for positions of one hour or more, read from resources in onCreate; it receives
     * hours, minutes and seconds as longs.
     */
    private String timeFormat = "";

    /**
     * Puts the path in the message bundle under key_path_play, the key that case 30 of PlayHandler
     * reads back; does nothing until an activity has created the handler.
     */
    public static void sendPathMessage(int msg, String path) {
        if (playHandler == null) return;
        Message message = Message.obtain(null, msg);
        Bundle bundle = new Bundle();
        bundle.putString("key_path_play", path);
        message.setData(bundle);
        playHandler.sendMessage(message);
    }

    /**
     * Carries its value in arg1, which is how case 29 receives the list index; skipped when no
     * handler exists yet.
     */
    public static void sendIntMessage(int msg, int arg1) {
        if (playHandler == null) return;
        Message message = Message.obtain(null, msg);
        message.arg1 = arg1;
        // At the front, so the end of a file is handled before a due progress update sees the
        // stopped player and plays the file again.
        playHandler.sendMessageAtFrontOfQueue(message);
    }

    /**
     * Created in onCreate with the no-argument constructor, so it runs on the main thread's looper
     * and its cases can update views directly.
     */
    class PlayHandler extends Handler {
        public PlayHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages arriving after onDestroy are ignored so they do not act on a torn-down
            // screen.
            if (destroyed) return;
            switch (msg.what) {
                // playback completed
                case 0:
                    onPlaybackFinished(false);
                    break;
                // current list position changed
                case 29:
                    currentIndex = msg.arg1;
                    break;
                // play the path sent with the message
                case 30:
                    // Stops the previous file first so its player state and its progress runnable
                    // do not carry over to the new path.
                    resetPlayback();
                    filePath = msg.getData().getString("key_path_play");
                    fileName = new File(filePath).getName();
                    nameText.setText(fileName);
                    updateNavButtons();
                    // Ends any blinking left over from a pause before the new file starts.
                    setPlayButtonBlink(1);
                    if (fileExists()) { playFile(filePath); }
                    break;
            }
        }
    }

    /**
     * Reattaches the adapter so the pages are built again with the current playing index, then
     * returns to pageIndex, because setAdapter resets the pager to its first page.
     */
    private void refreshPager() {
        if (destroyed) return;
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(pageIndex);
    }

    /**
     * Like refreshPager, but it first clears the playing index to -1 so no page marks a file as
     * playing; used when playback ends or is stopped.
     */
    private void resetPager() {
        if (destroyed) return;
        PlayState.setPlayingIndex(-1);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(pageIndex);
    }

    /**
     * The handler and the views are bound before the intent is read, because both launch branches
     * call playFile, which writes to those views. When a playlist extra is present it takes
     * precedence over the path extra.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.tool_play_file);
        activity = this;
        destroyed = false;
        // True by default, so any close that does not go through onBackPressed releases the player
        // in onDestroy; onBackPressed sets it to false so the player is only stopped.
        stopOnDestroy = true;
        playHandler = new PlayHandler();
        bindViews();
        bindSeekButtons();
        hideSmallScreenPanel();
        timeFormat = getString(R.string.timer_long_time);

        if (getIntent().getExtras().getSerializable(ListFileActivity.EXTRA_FILE_INFO) != null) {
            // List mode uses page type 2 and single-path mode uses type 1; what each type shows is
            // decided by PlayPagerAdapter.
            setupPager(2);
            try {
                playlist = (FileItemList) getIntent().getExtras().getSerializable(ListFileActivity.EXTRA_FILE_INFO);
                // The position defaults to 0 when the extra is missing; an index outside the list
                // throws in the next line and lands in the catch, so nothing plays.
                currentIndex = getIntent().getExtras().getInt(ListFileActivity.EXTRA_FILE_INFO_POST, 0);
                currentFile = playlist.getItems().get(currentIndex);
                fileName = playlist.getItems().get(currentIndex).getFile().getName();
                nameText.setText(fileName);
                filePath = currentFile.getFile().getAbsolutePath();
                // A list file is not a cut file, so handleCompletion applies auto next and auto
                // repeat to it.
                UtilsFun.isCutFile = false;
                updateNavButtons();
                if (fileExists()) { playFile(filePath); }
            } catch (Exception e) { e.printStackTrace(); }

        } else if (getIntent().hasExtra("extra_string_file_path")) {
            setupPager(1);
            try {
                firstIndicator.setVisibility(View.INVISIBLE);
                secondIndicator.setVisibility(View.INVISIBLE);
                String path = getIntent().getExtras().getString("extra_string_file_path");
                nameText.setText(path);
                filePath = path;
                // Keeps the text after the last slash, so "/sdcard/a.mp3" gives "a.mp3"; a path
                // without a slash makes lastIndexOf return -1 and the whole string is kept.
                fileName = filePath.substring(filePath.lastIndexOf("/") + 1,
                        filePath.length());
                // These write the stored preferences, so the switches are also off on later
                // screens until the user turns them on again.
                SoundRecorderPreferenceActivity.setAutoNext(activity, false);
                SoundRecorderPreferenceActivity.setAutoRepeat(activity, false);
                autoRepeatButton.setImageResource(R.drawable.repeat_off_select);
                autoNextButton.setImageResource(R.drawable.next_off_select);
                autoRepeatButton.setEnabled(false);
                autoNextButton.setEnabled(false);
                autoNextButton.setAlpha(0.5f);
                autoRepeatButton.setAlpha(0.5f);
                // With isCutFile set, handleCompletion returns at once, so this file never
                // continues into another one.
                UtilsFun.isCutFile = true;
                nextButton.setEnabled(false);
                previousButton.setEnabled(false);
                nextButton.setAlpha(0.5f);
                previousButton.setAlpha(0.5f);
                if (fileExists()) { playFile(filePath); }
            } catch (Exception e) { e.printStackTrace(); }
        }

        // Used by showFileInfo to tell whether the file lies under external storage.
        storageRoot = Environment.getExternalStorageDirectory().toString();

        adButton = (ImageView) findViewById(R.id.iv_ad);

        // All ad setup, including the ad button's listener, happens only when AdConfig.enabled is
        // true.
        if (AdConfig.enabled) {
            if (adButton != null) {
                adButton.setVisibility(View.VISIBLE);
                adButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap does nothing until the interstitial has finished loading.
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });
            }
            loadBannerAd();
            loadInterstitialAd();
            deleteInterstitialAd = new InterstitialAd(this);
            deleteInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id_f));
            AdRequest adRequestF = new AdRequest.Builder().build();
            deleteInterstitialAd.loadAd(adRequestF);
            deleteInterstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                }
            });
        }
    }

    /**
     * The banner starts hidden and becomes visible only once an ad loads. If
     * AdPolicy.setupBannerAd refuses, the view is neither added nor loaded, but bannerAd stays
     * non-null, so the resume, pause and destroy calls still reach it.
     */
    private void loadBannerAd() {
        LinearLayout container = (LinearLayout) findViewById(R.id.ad_container);
        bannerAd = new AdView(activity);
        bannerAd.setVisibility(View.GONE);
        if (!AdPolicy.setupBannerAd(this, bannerAd)) return;
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        container.addView(bannerAd);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
    }

    /**
     * Hides the ad button and builds a new interstitial; the button reappears when that ad loads,
     * and onAdClosed calls this method again so another ad is prepared after each one is shown.
     */
    private void loadInterstitialAd() {
        adButton = (ImageView) findViewById(R.id.iv_ad);
        if (adButton != null) adButton.setVisibility(View.GONE);
        interstitialAd = new InterstitialAd(this);
        interstitialAd
                .setAdUnitId(getString(R.string.interstitial_ad_unit_id_g));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (adButton != null) adButton.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        AdRequest ar = new AdRequest.Builder().build();
        interstitialAd.loadAd(ar);
    }

    /**
     * Converts the display height to dp; for example, 800 px at density 2.0 gives 400 dp, which is
     * at most 479, so the three-button panel is hidden.
     */
    private void hideSmallScreenPanel() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int heightDp = (int) (metrics.heightPixels / metrics.density);
        if (heightDp <= 479) {
            threeButtonPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new adapter of the given page type and keeps the two dot indicators in step with
     * the selected page; pages after the second leave the dots unchanged. onActivityResult calls
     * it again, replacing both the adapter and the listener.
     */
    private void setupPager(int type) {
        pagerAdapter = new PlayPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setPageType(type);
        pager = (ViewPagerFilePlay) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageIndex = position;
                if (pageIndex == 0) {
                    firstIndicator.setImageResource(R.drawable.blue_page_indicator);
                    secondIndicator.setImageResource(R.drawable.white_page_indicator);
                } else if (pageIndex == 1) {
                    secondIndicator
                            .setImageResource(R.drawable.blue_page_indicator);
                    firstIndicator
                            .setImageResource(R.drawable.white_page_indicator);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Looks up every view and wires its listener, so it must run before anything else touches the
     * views. The auto next and auto repeat icons switch to their on images only when the stored
     * preference is on; otherwise they keep their existing images.
     */
    private void bindViews() {
        firstIndicator = (ImageView) findViewById(R.id.first_page_indicator);
        secondIndicator = (ImageView) findViewById(R.id.second_page_indicator);
        autoNextButton = (ImageView) findViewById(R.id.iv_auto_next);
        autoNextButton.setOnClickListener(autoNextClickListener);
        autoRepeatButton = (ImageView) findViewById(R.id.iv_auto_repeat);
        stopButton = (ImageView) findViewById(R.id.iv_stop);
        speedButton = (ImageView) findViewById(R.id.iv_speed);
        controlPanel = (LinearLayout) findViewById(R.id.playerplay_control_layout);
        expandedPanel = (LinearLayout) findViewById(R.id.expanded_controls);
        // The stored speed is reflected in the speed icon before any playback starts.
        updateSpeedIcon();
        if (SoundRecorderPreferenceActivity.getAutoNext(activity)) {
            autoNextButton.setImageResource(R.drawable.next_on_select);
        }
        if (SoundRecorderPreferenceActivity.getAutoRepeat(activity)) {
            autoRepeatButton
                    .setImageResource(R.drawable.repeat_on_select);
        }

        playButton = (ImageView) findViewById(R.id.iv_play);
        playContainer = (RelativeLayout) findViewById(R.id.iv_play_container);
        nextButton = (ImageButton) findViewById(R.id.next_file_button);
        previousButton = (ImageButton) findViewById(R.id.previous_file_button);
        rewindButton = (ImageButton) findViewById(R.id.rewind_button);
        forwardButton = (ImageButton) findViewById(R.id.forward_button);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        currentTimeText = (TextView) findViewById(R.id.current_time);
        durationText = (TextView) findViewById(R.id.duration);
        nameText = (TextView) findViewById(R.id.file_name);
        backButton = (ImageView) findViewById(R.id.back);
        ringtoneButton = (ImageView) findViewById(R.id.iv_ringtone);

        infoButton = (ImageView) findViewById(R.id.iv_info);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);
        listButton = (LinearLayout) findViewById(R.id.list_button);
        settingButton = (LinearLayout) findViewById(R.id.setting_button);

        recordingProgress = (ProgressBar) findViewById(R.id.recording_progress);

        homeButton = (ImageView) findViewById(R.id.home_button);
        threeButtonPanel = (LinearLayout) findViewById(R.id.three_button_wrapper);

        // Width of the pause icon in dp, taken from its bitmap's pixel width; for example, a 96 px
        // bitmap at density 2.0 gives 48, and 48 - 48/8 = 42 is then passed to setMargins for the
        // outer buttons.
        int pauseIconWidthDp = (int) (((BitmapDrawable) getResources()
                .getDrawable(R.drawable.pause_big)).getBitmap().getWidth()
                / activity.getResources().getDisplayMetrics().density);

        // Stop and repeat share one left-margin params object, and auto next and speed share one
        // right-margin object.
        LinearLayout.LayoutParams params_left = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params_left.setMargins((pauseIconWidthDp - pauseIconWidthDp / 8), 0, 0, 0);
        stopButton.setLayoutParams(params_left);
        autoRepeatButton.setLayoutParams(params_left);

        LinearLayout.LayoutParams params_right = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params_right.setMargins(0, 0, (pauseIconWidthDp - pauseIconWidthDp / 8), 0);
        autoNextButton.setLayoutParams(params_right);
        speedButton.setLayoutParams(params_right);

        homeButton.setOnClickListener(this);
        listButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        recordingProgress.setOnClickListener(this);
        previousButton.setOnClickListener(previousClickListener);
        nextButton.setOnClickListener(nextClickListener);
        rewindButton.setOnClickListener(rewindClickListener);
        rewindButton.setOnLongClickListener(rewindLongClickListener);
        forwardButton.setOnClickListener(forwardClickListener);
        forwardButton.setOnLongClickListener(forwardLongClickListener);
        // The play image and its container share one listener; while the blink hides the image,
        // the container is the part that accepts taps.
        playButton.setOnClickListener(playPauseClickListener);
        playContainer.setOnClickListener(playPauseClickListener);
        seekBar.setOnSeekBarChangeListener(seekListener);
        backButton.setOnClickListener(backClickListener);

        shareButton.setOnClickListener(shareClickListener);
        deleteButton.setOnClickListener(deleteClickListener);
        ringtoneButton.setOnClickListener(ringtoneClickListener);
        infoButton.setOnClickListener(infoClickListener);
        autoRepeatButton.setOnClickListener(repeatClickListener);
        stopButton.setOnClickListener(stopClickListener);
        speedButton.setOnClickListener(speedDialogListener);
    }

    /**
     * Fills a dialog from the File at filePath and from the shared player. The date appears as
     * year-month-day only, because java.sql.Date.toString drops the time of day. When no player
     * exists, the length line keeps the text it has in the layout.
     */
    public void showFileInfo() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_file_info);

        File f = new File(filePath);

        TextView txtName = (TextView) dialog.findViewById(R.id.txt_name);
        txtName.setText(getResources().getString(R.string.name_change_dialog)
                + ": " + fileName);

        TextView txtDate = (TextView) dialog.findViewById(R.id.txt_date);
        txtDate.setText(getResources().getString(R.string.edit_time_tag) + " "
                + new Date(f.lastModified()).toString());

        TextView txtPath = (TextView) dialog.findViewById(R.id.txt_path);
        txtPath.setText(getResources().getString(R.string.full_path_title)
                + ": " + filePath);

        TextView txtSize = (TextView) dialog.findViewById(R.id.txt_size);
        txtSize.setText(getResources().getString(R.string.file_length_title)
                + " " + MainActivity.formatFileSize(f.length()));

        TextView txtDuration = (TextView) dialog
                .findViewById(R.id.txt_duration);
        // The duration comes from the player's currently loaded file, not from the file's
        // metadata.
        if (PlayerManager.player != null) {
            txtDuration.setText(getResources().getString(R.string.length)
                    + " "
                    + formatDuration(PlayerManager.player.getDuration()));
        }

        TextView txtlocation = (TextView) dialog.findViewById(R.id.txt_location);
        // UtilsFun.noteStorage is asked with false when filePath contains the external storage
        // root, and with true otherwise.
        if (filePath.contains(storageRoot)) {
            txtlocation.setText(UtilsFun.noteStorage(this, false));
        } else {
            txtlocation.setText(UtilsFun.noteStorage(this, true));
        }
        dialog.show();
    }


    /**
     * Shows the cannot-play toast and returns false when nothing exists at filePath; callers use
     * it to guard playFile.
     */
    private boolean fileExists() {
        File f = new File(filePath);
        if (!f.exists()) {
            Toast.makeText(activity, getString(R.string.cannot_play_file),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Refuses a file without a readable duration and treats it as finished. Otherwise it starts
     * the shared player at the stored speed, marks currentIndex as playing, clears the end flags,
     * sets up the seek bar and starts the progress loop. If play throws, the file actions and the
     * stop button are disabled and playbackError keeps later stop and release calls away from the
     * player.
     */
    private void playFile(String filePath) {
        // A fresh start cancels any stop that was waiting for a rewind or forward tap.
        restartPending = false;
        if (!hasDuration(filePath)) {
            Toast.makeText(activity, getString(R.string.cannot_play_file),
                    Toast.LENGTH_SHORT).show();
            // With a maximum of 0, the bar cannot be dragged to a position in a file that has no
            // duration.
            seekBar.setMax(0);
            durationText.setText("00:00");
            // An unplayable file is handled as a finished one with unplayable set, so auto repeat
            // does not loop on it, although auto next can still move on.
            onPlaybackFinished(true);
            return;
        }
        boolean success = true;
        try {
            PlayerManager.player.play(filePath,
                    SoundRecorderPreferenceActivity.getSpeedPlay(activity));
            PlayState.setPlayingIndex(currentIndex);
            // Clearing these makes a later play tap resume the file instead of restarting it.
            playFinished = false;
            reachedEnd = false;
            playbackError = false;
        } catch (Exception e) {
            Log.d("play", "Robin: can not play file control");
            success = false;
            Toast.makeText(activity, getString(R.string.cannot_play_file),
                    Toast.LENGTH_SHORT).show();
            shareButton.setEnabled(false);
            ringtoneButton.setEnabled(false);
            infoButton.setEnabled(false);
            deleteButton.setEnabled(false);
            stopButton.setEnabled(false);
            playbackError = true;
            playButton.setImageResource(R.drawable.play_big);
        }
        if (success) {
            // Re-enables the seek buttons, which a forward jump past the end disabled.
            rewindButton.setEnabled(true);
            forwardButton.setEnabled(true);
            playButton.setImageResource(R.drawable.pause_big);
            // The bar's maximum is the duration in milliseconds, so progress values are player
            // positions as they are.
            seekBar.setMax(PlayerManager.player.getDuration());
            durationText.setText(formatDuration(PlayerManager.player
                    .getDuration()));
            // Shows the starting position right away and starts the 100 ms refresh loop.
            updateProgress();
            refreshPager();
        }
    }

    /**
     * Stops the refresh loop together with the player so the time label stays at the paused
     * position; playFinished stays false, so the play button later resumes instead of restarting.
     */
    private void pausePlayback() {
        if (PlayerManager.player != null)
            PlayerManager.player.pause();
        progressHandler.removeCallbacks(progressUpdater);
    }

    /**
     * Continues the paused player without checking the file again, then restarts the refresh loop
     * and the playing marker in the pager.
     */
    private void resumePlayback() {
        restartPending = false;
        PlayState.setPlayingIndex(currentIndex);
        refreshPager();
        PlayerManager.player.start();
        playButton.setImageResource(R.drawable.pause_big);
        updateProgress();
    }

    /**
     * Stops the player and puts the seek bar, time label and button back to zero; releasePlayback
     * does the same but releases the player instead of stopping it.
     */
    private void resetPlayback() {
        seekBar.setProgress(0);
        currentTimeText.setText("00:00");
        playButton.setImageResource(R.drawable.play_big);
        progressHandler.removeCallbacks(progressUpdater);
        if (PlayerManager.player != null && !playbackError) {
            PlayerManager.player.stop();
        }
    }

    /**
     * Used by onDestroy when stopOnDestroy is true.
     */
    private void releasePlayback() {
        seekBar.setProgress(0);
        currentTimeText.setText("00:00");
        playButton.setImageResource(R.drawable.play_big);
        progressHandler.removeCallbacks(progressUpdater);
        if (PlayerManager.player != null && !playbackError) {
            PlayerManager.player.release();
        }
    }

    /**
     * Formats whole seconds of the position; for example, 125000 ms gives 125 s and "02:05", while
     * 3725000 ms gives 3725 s, passed to timeFormat as 1 hour, 2 minutes and 5 seconds.
     */
    private void updateProgress() {
        if ((PlayerManager.player != null) && PlayerManager.player.isPlaying()) {
            int position = PlayerManager.player.getCurrentPosition();

            // A position of 0 is not written to the bar.
            if (position > 0) {
                seekBar.setProgress(position);
            }

            long longPos = position / 1000;
            String progressText = "";
            if (longPos >= 3600) {
                progressText = String.format(Locale.US, timeFormat,
                        longPos / 3600, (longPos / 60) % 60,
                        longPos % 60);
            } else {
                progressText = String.format(Locale.US, "%02d:%02d",
                        (longPos / 60) % 60, longPos % 60, Locale.US);
            }
            currentTimeText.setText(progressText);
            progressHandler.postDelayed(progressUpdater, 100);
        } else {
            progressHandler.removeCallbacks(progressUpdater);
            if (!playFinished) {
                playFile(filePath);
            }
        }
    }

    /**
     * Same formatting as updateProgress for an explicit position, used after seeks so the label
     * also changes while paused.
     */
    private void showTime(int pos) {
        long longPos = pos / 1000;
        String progressText = "";
        if (longPos >= 3600) {
            progressText = String.format(Locale.US, timeFormat,
                    longPos / 3600, (longPos / 60) % 60,
                    longPos % 60);
        } else {
            progressText = String.format(Locale.US, "%02d:%02d",
                    (longPos / 60) % 60, longPos % 60,
                    Locale.US);
        }
        currentTimeText.setText(progressText);
    }

    /**
     * unplayable is true only when the file could not be played; it stops auto repeat from
     * replaying that same file.
     */
    private void onPlaybackFinished(boolean unplayable) {
        // Set first so that a progress tick finding the player stopped does not play the file
        // again.
        playFinished = true;
        playButton.setImageResource(R.drawable.play_big);
        seekBar.setProgress(0);
        currentTimeText.setText("00:00");
        // Clears the playing marker in the pager before any next file is chosen.
        resetPager();
        handleCompletion(unplayable);

    }

    private void handleCompletion(boolean unplayable) {
        // A single-path or edited file never continues on its own.
        if (UtilsFun.isCutFile) {
            return;
        }
        // With both repeat and next on, the list wraps from the last item to the first; with next
        // alone, or after an unplayable file, playback stops after the last item.
        if (SoundRecorderPreferenceActivity.getAutoRepeat(activity)
                && SoundRecorderPreferenceActivity.getAutoNext(activity) && !unplayable) {
            playNextOrLoop();
        } else if (SoundRecorderPreferenceActivity.getAutoNext(activity)) {
            playNext();
        } else if (SoundRecorderPreferenceActivity.getAutoRepeat(activity)
                && fileExists()) {
            if (!unplayable) {
                playFile(filePath);
            }
        }
    }

    /**
     * Moves one item forward and plays it; at the last index nothing happens and playback stays
     * stopped. Exceptions, such as one from a null playlist, are printed and swallowed.
     */
    private void playNext() {
        try {
            if (currentIndex != playlist.getItems().size() - 1) {
                currentIndex = currentIndex + 1;
                resetPlayback();
                fileName = playlist.getItems().get(currentIndex)
                        .getFile().getName();
                nameText.setText(fileName);
                filePath = playlist.getItems().get(currentIndex)
                        .getFile().getAbsolutePath();
                updateNavButtons();
                if (fileExists()) { playFile(filePath); }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Like playNext, but the last index wraps to 0; for example, with 4 items index 3 goes to 0
     * and index 1 goes to 2.
     */
    private void playNextOrLoop() {
        try {
            if (currentIndex == playlist.getItems().size() - 1) {
                currentIndex = 0;
                resetPlayback();
                fileName = playlist.getItems().get(currentIndex)
                        .getFile().getName();
                nameText.setText(fileName);
                filePath = playlist.getItems().get(currentIndex)
                        .getFile().getAbsolutePath();
                updateNavButtons();
                if (fileExists()) { playFile(filePath); }
            } else {
                currentIndex = currentIndex + 1;
                resetPlayback();
                fileName = playlist.getItems().get(currentIndex)
                        .getFile().getName();
                nameText.setText(fileName);
                filePath = playlist.getItems().get(currentIndex)
                        .getFile().getAbsolutePath();
                updateNavButtons();
                if (fileExists()) { playFile(filePath); }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Greys out next at the last index and previous at index 0, so a one-item list disables both;
     * returns early without a playlist.
     */
    private void updateNavButtons() {
        if (playlist == null) return;
        if (currentIndex == playlist.getItems().size() - 1) {
            nextButton.setEnabled(false);
            nextButton.setAlpha(0.5f);
        } else {
            nextButton.setEnabled(true);
            nextButton.setAlpha(1f);
        }
        if (currentIndex == 0) {
            previousButton.setEnabled(false);
            previousButton.setAlpha(0.5f);
        } else {
            previousButton.setEnabled(true);
            previousButton.setAlpha(1f);
        }
    }

    /**
     * Shows whole seconds rounded down, and shows anything under one second as one second; for
     * example, 400 ms gives "00:01", 65000 ms gives "01:05", and 3661000 ms goes through
     * timeFormat as 1, 1, 1.
     */
    private String formatDuration(long msec) {
        long duration = msec / 1000;
        if (duration == 0) {
            duration = 1;
        }
        String formatText = "";
        if (duration >= 3600) {
            formatText = String.format(Locale.US, timeFormat,
                    duration / 3600, (duration / 60) % 60,
                    duration % 60);
        } else {
            formatText = String.format(Locale.US, "%02d:%02d",
                    (duration / 60) % 60, duration % 60);
        }
        return formatText;
    }

    /**
     * Updates only the time label, since the bar is already at the position the user dragged to.
     */
    private void seekTo(int msec) {
        if (PlayerManager.player != null) {
            PlayerManager.player.seekTo(msec);
            showTime(msec);
        }
    }

    /**
     * Flips the stored auto next preference, which handleCompletion reads when a file ends, and
     * swaps the icon to match.
     */
    OnClickListener autoNextClickListener = new OnClickListener() {

        public void onClick(View view) {
            if (SoundRecorderPreferenceActivity.getAutoNext(activity)) {
                SoundRecorderPreferenceActivity.setAutoNext(activity, false);
                autoNextButton
                        .setImageResource(R.drawable.next_off_select);
                Toast.makeText(activity, getResources().getString(R.string.turn_off_next), Toast.LENGTH_SHORT).show();
            } else {
                SoundRecorderPreferenceActivity.setAutoNext(activity, true);
                autoNextButton
                        .setImageResource(R.drawable.next_on_select);
                Toast.makeText(activity, getResources().getString(R.string.turn_on_next), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Milliseconds between two visibility toggles of the play button while paused.
     */
    private int blinkInterval = 300;
    private Handler blinkHandler = new Handler();
    private Runnable blinkToggler = new Runnable() {

        @Override
        public void run() {
            // The runnable reposts itself every 300 ms in both branches; only setPlayButtonBlink(1)
            // ends the loop.
            if (playButton.isShown()) {
                playButton.setVisibility(View.GONE);
                // While the button is hidden, the container is enabled so a tap on the empty spot
                // still reaches the play/pause listener.
                playContainer.setEnabled(true);

                blinkHandler.postDelayed(blinkToggler, blinkInterval);
            } else {
                playButton.setVisibility(View.VISIBLE);

                playContainer.setEnabled(false);
                blinkHandler.postDelayed(blinkToggler, blinkInterval);

            }
        }
    };

    // mode 1 stops the blinking play button, any other value starts it
    private void setPlayButtonBlink(int mode) {
        if (mode == 1) {
            // Also forces the button visible, since the blink may have stopped while it was
            // hidden.
            blinkHandler.removeCallbacks(blinkToggler);
            playButton.setVisibility(View.VISIBLE);
        } else {
            // While blinking, the button shows the pause image flashing on and off.
            playButton.setImageResource(R.drawable.pause_big);
            blinkHandler.postDelayed(blinkToggler, blinkInterval);
        }
    }

    /**
     * Sends the file as an audio/mpeg stream through a chooser, with the content uri built by
     * AdPolicy.getShareUri; a null path shows a message dialog instead. Failures inside the inner
     * try are only printed.
     */
    private void shareFile(String path) {
        try {
            if (path != null && (new File(path)) != null) {
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                    share.putExtra(Intent.EXTRA_STREAM, AdPolicy.getShareUri(
                            activity, new File(path)));
                    share.setType("audio/mpeg");
                    startActivity(Intent.createChooser(
                            share,
                            getResources().getString(R.string.share_file)));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                showMessageDialog(
                        getResources().getString(R.string.error),
                        "No file was selected!");
            }
        } catch (Exception ex) {
            showMessageDialog(
                    getResources().getString(R.string.error),
                    getResources().getString(R.string.error_share_file_format));
            ex.printStackTrace();
        }
    }

    /**
     * Alert with a single OK button that dismisses it; the dialog is returned in case a caller
     * needs it.
     */
    private AlertDialog showMessageDialog(String title, String message) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                            }
                        }).create();
        dialog.show();
        return dialog;
    }

    /**
     * Shows the recording ring and hides the home button while RecorderService reports a
     * recording. Keep-screen-on follows the stored preference on each resume, so a change made in
     * settings takes effect on return.
     */
    @Override
    protected void onResume() {
        if (RecorderService.isRecording()) {
            recordingAnimation = UtilsFun.setAnimationRecording(activity, recordingProgress);
            homeButton.setVisibility(View.INVISIBLE);
        }

        if (SoundRecorderPreferenceActivity.getKeepScreenOn(this))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onResume();
        if (bannerAd != null) bannerAd.resume();
    }

    @Override
    public void onPause() {
        if (bannerAd != null) bannerAd.pause();
        // The recording ring is started again by onResume.
        if (recordingAnimation != null) recordingAnimation.cancel();
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        // stopOnDestroy chooses between releasing and only stopping the shared player.
        if (stopOnDestroy) {
            releasePlayback();
        } else {
            resetPlayback();
        }
        if (bannerAd != null) bannerAd.destroy();
        // Removes the blink runnable, which otherwise keeps reposting itself against views of a
        // destroyed screen.
        blinkHandler.removeCallbacks(blinkToggler);
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Playback stops before any navigation from these views.
        resetPlayback();
        switch (view.getId()) {
            // The recording ring opens the main screen just as the home button does.
            case R.id.home_button:
            case R.id.recording_progress:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.list_button:
                startActivity(new Intent(this, ListFileActivity.class));
                break;
            case R.id.setting_button:
                startActivity(new Intent(this, SoundRecorderPreferenceActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * Flips the stored auto repeat preference, which handleCompletion reads when a file ends, and
     * swaps the icon to match.
     */
    OnClickListener repeatClickListener = new OnClickListener() {

        public void onClick(View view) {
            if (SoundRecorderPreferenceActivity.getAutoRepeat(activity)) {
                SoundRecorderPreferenceActivity.setAutoRepeat(activity, false);
                autoRepeatButton
                        .setImageResource(R.drawable.repeat_off_select);
                Toast.makeText(activity, getResources().getString(R.string.turn_off_repeat), Toast.LENGTH_SHORT).show();
            } else {
                SoundRecorderPreferenceActivity.setAutoRepeat(activity, true);
                autoRepeatButton
                        .setImageResource(R.drawable.repeat_on_select);
                Toast.makeText(activity, getResources().getString(R.string.turn_on_repeat), Toast.LENGTH_SHORT).show();
            }
        }
    };

    OnClickListener backClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            // Goes through onBackPressed so the player is stopped and the list screen refreshes.
            onBackPressed();

        }
    };

    /**
     * Chooses what onDestroy does: true releases the player, false only stops it.
     */
    private boolean stopOnDestroy = false;

    /**
     * Seeks when a touch starts and when it ends; drag movements in between only move the bar.
     */
    SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seekTo(seekBar.getProgress());
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seekTo(seekBar.getProgress());
        }
    };

    /**
     * Pauses and starts the blink before opening the share chooser, so playback does not continue
     * behind it.
     */
    OnClickListener shareClickListener = new OnClickListener() {

        public void onClick(View view) {

            if (PlayerManager.player != null && PlayerManager.player.isPlaying()) {
                pausePlayback();
                setPlayButtonBlink(0);
            }

            try {
                shareFile(filePath);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Request code 1 is the ringtone editor opened by ringtoneClickListener. On RESULT_OK, its
     * "result" extra is a new path, and the screen switches to single-path mode. Unlike the path
     * branch of onCreate, the auto preferences are not written; only their buttons are disabled,
     * and isCutFile makes completion ignore any setting still on.
     */
    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent intent) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                firstIndicator.setVisibility(View.INVISIBLE);
                secondIndicator.setVisibility(View.INVISIBLE);
                setupPager(1);
                refreshPager();
                setPlayButtonBlink(1);
                filePath = intent.getStringExtra("result");
                fileName = filePath.substring(filePath.lastIndexOf("/") + 1,
                        filePath.length());
                nameText.setText(fileName);
                autoRepeatButton.setImageResource(R.drawable.repeat_off_select);
                autoNextButton.setImageResource(R.drawable.next_off_select);
                UtilsFun.isCutFile = true;
                nextButton.setEnabled(false);
                previousButton.setEnabled(false);
                autoNextButton.setAlpha(0.5f);
                autoRepeatButton.setAlpha(0.5f);
                nextButton.setAlpha(0.5f);
                previousButton.setAlpha(0.5f);
                autoRepeatButton.setEnabled(false);
                autoNextButton.setEnabled(false);
                if (fileExists()) { playFile(filePath); }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only stops the player, because this path sets stopOnDestroy to false before finish.
        stopOnDestroy = false;
        resetPlayback();
        if (expandedPanel.isShown()) {
            toggleControls(false);
        }

        // When the list screen and its adapter exist, it reloads and re-sorts its files so
        // deletions or edits appear when the user returns to it.
        if (ListFileActivity.getInstance() != null
                && ListFileActivity.getInstance().fileAdapter != null) {
            ListFileActivity.getInstance().fileAdapter.reload();
            ListFileActivity.getInstance().applySortType(
                    SoundRecorderPreferenceActivity.getSortType(this)
            );
            ListFileActivity.getInstance().fileAdapter.notifyDataSetChanged();
        }

        finish();
    }

    /**
     * Exact float comparison matches because the speed dialog in this class stores only these five
     * literals; any other stored value leaves the icon unchanged.
     */
    private void updateSpeedIcon() {
        float speed = SoundRecorderPreferenceActivity.getSpeedPlay(activity);
        if (speed == 0.5f) {
            speedButton.setImageResource(R.drawable.speed_05);
        } else if (speed == 1.0f) {
            speedButton.setImageResource(R.drawable.speed_10);
        } else if (speed == 1.5f) {
            speedButton.setImageResource(R.drawable.speed_15);
        } else if (speed == 2.0f) {
            speedButton.setImageResource(R.drawable.speed_20);
        } else if (speed == 2.5f) {
            speedButton.setImageResource(R.drawable.speed_25);
        }
    }

    // each speed option has its own selected and unselected radio image
    View.OnClickListener speedDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Dialog dialog = new Dialog(FilePlayActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_speed);

            final ImageView speed05 = (ImageView) dialog.findViewById(R.id.speed_05);
            final ImageView speed10 = (ImageView) dialog.findViewById(R.id.speed_10);
            final ImageView speed15 = (ImageView) dialog.findViewById(R.id.speed_15);
            final ImageView speed20 = (ImageView) dialog.findViewById(R.id.speed_20);
            final ImageView speed25 = (ImageView) dialog.findViewById(R.id.speed_25);
            // Only the option matching the stored speed starts with its on image; the others keep
            // the images from the layout.
            float speed = SoundRecorderPreferenceActivity.getSpeedPlay(activity);
            if (speed == 0.5f) {
                speed05.setImageResource(R.drawable.speed_05_on);
            } else if (speed == 1.0f) {
                speed10.setImageResource(R.drawable.speed_10_on);
            } else if (speed == 1.5f) {
                speed15.setImageResource(R.drawable.speed_15_on);
            } else if (speed == 2.0f) {
                speed20.setImageResource(R.drawable.speed_20_on);
            } else if (speed == 2.5f) {
                speed25.setImageResource(R.drawable.speed_25_on);
            }

            speed05.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Applies the speed to the current player at once and stores it, so later
                    // playFile calls start at this speed too.
                    if (PlayerManager.player != null) PlayerManager.player.setSpeed(0.5f);
                    speedButton.setImageResource(R.drawable.speed_05);
                    SoundRecorderPreferenceActivity.setSpeedPlay(activity, 0.5f);
                    speed05.setImageResource(R.drawable.speed_05_on);
                    speed10.setImageResource(R.drawable.speed_10_off);
                    speed15.setImageResource(R.drawable.speed_15_off);
                    speed20.setImageResource(R.drawable.speed_20_off);
                    speed25.setImageResource(R.drawable.speed_25_off);
                    dialog.dismiss();
                }
            });
            speed10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PlayerManager.player != null) PlayerManager.player.setSpeed(1.0f);
                    speedButton.setImageResource(R.drawable.speed_10);
                    SoundRecorderPreferenceActivity.setSpeedPlay(activity, 1.0f);
                    speed05.setImageResource(R.drawable.speed_05_off);
                    speed10.setImageResource(R.drawable.speed_10_on);
                    speed15.setImageResource(R.drawable.speed_15_off);
                    speed20.setImageResource(R.drawable.speed_20_off);
                    speed25.setImageResource(R.drawable.speed_25_off);
                    dialog.dismiss();
                }
            });
            speed15.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PlayerManager.player != null) PlayerManager.player.setSpeed(1.5f);
                    speedButton.setImageResource(R.drawable.speed_15);
                    SoundRecorderPreferenceActivity.setSpeedPlay(activity, 1.5f);
                    speed05.setImageResource(R.drawable.speed_05_off);
                    speed10.setImageResource(R.drawable.speed_10_off);
                    speed15.setImageResource(R.drawable.speed_15_on);
                    speed20.setImageResource(R.drawable.speed_20_off);
                    speed25.setImageResource(R.drawable.speed_25_off);
                    dialog.dismiss();
                }
            });
            speed20.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PlayerManager.player != null) PlayerManager.player.setSpeed(2.0f);
                    speedButton.setImageResource(R.drawable.speed_20);
                    SoundRecorderPreferenceActivity.setSpeedPlay(activity, 2.0f);
                    speed05.setImageResource(R.drawable.speed_05_off);
                    speed10.setImageResource(R.drawable.speed_10_off);
                    speed15.setImageResource(R.drawable.speed_15_off);
                    speed20.setImageResource(R.drawable.speed_20_on);
                    speed25.setImageResource(R.drawable.speed_25_off);
                    dialog.dismiss();
                }
            });
            speed25.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PlayerManager.player != null) PlayerManager.player.setSpeed(2.5f);
                    speedButton.setImageResource(R.drawable.speed_25);
                    SoundRecorderPreferenceActivity.setSpeedPlay(activity, 2.5f);
                    speed05.setImageResource(R.drawable.speed_05_off);
                    speed10.setImageResource(R.drawable.speed_10_off);
                    speed15.setImageResource(R.drawable.speed_15_off);
                    speed20.setImageResource(R.drawable.speed_20_off);
                    speed25.setImageResource(R.drawable.speed_25_on);
                    dialog.dismiss();
                }
            });

            TextView cancelTextView = (TextView) dialog.findViewById(R.id.dialog_editor_cancel);
            cancelTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel does more than dismiss: it resets the speed to 1.0 in the player and
                    // in the stored preference.
                    if (PlayerManager.player != null) PlayerManager.player.setSpeed(1.0f);
                    speedButton.setImageResource(R.drawable.speed_10);
                    SoundRecorderPreferenceActivity.setSpeedPlay(activity, 1.0f);
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    };

    OnClickListener infoClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            showFileInfo();
        }
    };

    /**
     * Asks for confirmation only when the file exists. With the trash preference on,
     * AdPolicy.moveToTrash takes the file; otherwise it is deleted and UtilsFun broadcasts the
     * path. On success the playing index is cleared and onBackPressed closes the screen; the
     * delete interstitial is shown whether or not the removal worked.
     */
    OnClickListener deleteClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            final File file = new File(filePath);
            if (file.exists()) {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_common);
                ((TextView) dialog.findViewById(R.id.tv_name)).setText(file.getName());
                TextView yesButton = (TextView) dialog.findViewById(R.id.tv_yes);
                TextView cancel = (TextView) dialog.findViewById(R.id.tv_no);
                yesButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean isSuccess = true;
                        if (SoundRecorderPreferenceActivity.getToggleTrash(activity)) {
                            if (!AdPolicy.moveToTrash(activity, null, file)) {
                                isSuccess = false;
                            }
                        } else {
                            isSuccess = file.delete();
                            if (isSuccess)
                                UtilsFun.sendBroadcastFile(activity,
                                        filePath);
                        }
                        if (isSuccess) {
                            PlayState.setPlayingIndex(-1);
                            onBackPressed();
                        }
                        dialog.dismiss();
                        if (AdConfig.enabled
                                && deleteInterstitialAd != null
                                && deleteInterstitialAd.isLoaded()) {
                            deleteInterstitialAd.show();
                        }
                    }
                });
                cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    };

    /**
     * Pauses first, then opens RingtoneEditActivity with the path as the intent data under request
     * code 1, so onActivityResult receives the edited file.
     */
    OnClickListener ringtoneClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (PlayerManager.player != null && PlayerManager.player.isPlaying()) {
                    pausePlayback();
                    setPlayButtonBlink(0);
                }
                final Intent i = new Intent(Intent.ACTION_EDIT, Uri.parse(filePath));
                i.setClassName(getPackageName(),
                        RingtoneEditActivity.class.getName());
                startActivityForResult(i, 1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Pauses when playing. Otherwise it restarts from the beginning through playFile after a
     * completion or a forward jump past the end, and in any other case resumes the paused player;
     * the blink stops in each of these cases.
     */
    View.OnClickListener playPauseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                if (null != PlayerManager.player) {
                    if (PlayerManager.player.isPlaying()) {
                        pausePlayback();
                        setPlayButtonBlink(0);
                    } else {
                        // playFinished is checked before reachedEnd, and both lead to a fresh
                        // playFile call.
                        if (playFinished) {
                            if (fileExists()) { playFile(filePath); }
                        } else if (reachedEnd) {
                            reachedEnd = false;
                            if (fileExists()) { playFile(filePath); }
                        } else {
                            resumePlayback();
                            forwardButton.setEnabled(true);
                            rewindButton.setEnabled(true);
                        }
                        setPlayButtonBlink(1);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * The early return is what blocks taps on the last item, because the delayed runnable
     * re-enables this button even there. After switching files, previous and next stay disabled
     * for 100 ms, so taps in that window are ignored.
     */
    View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            try {
                if (currentIndex == playlist.getItems().size() - 1) return;
                currentIndex = currentIndex + 1;
                resetPlayback();
                if (currentIndex == playlist.getItems().size() - 1) {
                    nextButton.setEnabled(false);
                    nextButton.setAlpha(0.5f);
                }
                fileName = playlist.getItems().get(currentIndex).getFile().getName();
                nameText.setText(fileName);
                filePath = playlist.getItems().get(currentIndex).getFile().getAbsolutePath();
                setPlayButtonBlink(1);
                updateNavButtons();
                if (fileExists()) { playFile(filePath); }
                previousButton.setEnabled(false);
                view.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        previousButton.setEnabled(true);
                        previousButton.setAlpha(1f);
                        view.setEnabled(true);
                    }
                }, 100);
            } catch (Exception ex) { ex.printStackTrace(); }
        }
    };

    /**
     * Moves back one item when not at index 0; like next, both buttons are disabled for 100 ms
     * after the switch, and the runnable then restores next to full opacity.
     */
    View.OnClickListener previousClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            try {
                if (currentIndex > 0) {
                    currentIndex = currentIndex - 1;
                    if (currentIndex == 0) {
                        previousButton.setEnabled(false);
                        previousButton.setAlpha(0.5f);
                    }
                    resetPlayback();
                    fileName = playlist.getItems().get(currentIndex).getFile().getName();
                    nameText.setText(fileName);
                    filePath = playlist.getItems().get(currentIndex).getFile().getAbsolutePath();
                    setPlayButtonBlink(1);
                    updateNavButtons();
                    if (fileExists()) { playFile(filePath); }
                    nextButton.setEnabled(false);
                    view.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nextButton.setEnabled(true);
                            nextButton.setAlpha(1f);
                            view.setEnabled(true);
                        }
                    }, 100);
                }
            } catch (Exception ex) { ex.printStackTrace(); }
        }
    };

    /**
     * Pauses and rewinds to 0 instead of stopping the player, so a later play tap resumes from the
     * start through resumePlayback; restartPending lets a rewind or forward tap bring the playing
     * marker back.
     */
    View.OnClickListener stopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            restartPending = true;
            setPlayButtonBlink(1);
            resetPager();
            seekBar.setProgress(0);
            currentTimeText.setText("00:00");
            playButton.setImageResource(R.drawable.play_big);
            progressHandler.removeCallbacks(progressUpdater);
            if (PlayerManager.player != null) {
                PlayerManager.player.pause();
                PlayerManager.player.seekTo(0);
            }
        }
    };

    /**
     * The step depends on the length: 600000 ms gives 20000, 60000 ms gives 10000 and 15000 ms
     * gives 5000; positions before the start are clamped to 0.
     */
    View.OnClickListener rewindClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                int duration = PlayerManager.player.getDuration();
                int position = PlayerManager.player.getCurrentPosition();

                int seekStep;
                if (duration >= 300000) {
                    seekStep = 20000;
                } else if (duration >= 20000) {
                    seekStep = 10000;
                } else {
                    seekStep = 5000;
                }

                int newPos = position - seekStep;

                if (newPos < 0) {
                    PlayerManager.player.seekTo(0);
                    seekBar.setProgress(0);
                    showTime(0);
                } else {
                    PlayerManager.player.seekTo(newPos);
                    seekBar.setProgress(newPos);
                    showTime(newPos);
                }

                // After a stop, a rewind tap brings back the playing marker and the blink, but the
                // player itself stays paused.
                if (restartPending) {
                    setPlayButtonBlink(0);
                    restartPending = false;
                    PlayState.setPlayingIndex(currentIndex);
                    refreshPager();

                }
            } catch (Exception ex) { ex.printStackTrace(); }
        }
    };

    /**
     * A long press opens the expanded panel with fixed jumps; returning false does not consume the
     * press, so the normal click can still follow when the finger lifts.
     */
    View.OnLongClickListener rewindLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            toggleControls(true);
            return false;
        }
    };

    View.OnLongClickListener forwardLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            toggleControls(true);
            return false;
        }
    };

    /**
     * Set when a forward jump passes the end; the next play tap then restarts the file, and
     * playFile clears it.
     */
    private boolean reachedEnd = false;
    /**
     * A jump at or past the duration is handled like the file ending: the player stops, the screen
     * resets, the seek buttons stay disabled until playFile enables them again, and
     * handleCompletion runs with the file counted as playable. For example, at 290000 of 295000 ms
     * the step is 10000, and 300000 reaches the end.
     */
    View.OnClickListener forwardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                int duration = PlayerManager.player.getDuration();
                int position = PlayerManager.player.getCurrentPosition();

                int seekStep;
                if (duration >= 300000) {
                    seekStep = 20000;
                } else if (duration >= 20000) {
                    seekStep = 10000;
                } else {
                    seekStep = 5000;
                }

                int newPos = position + seekStep;

                if (newPos >= duration) {
                    if (PlayerManager.player != null && !playbackError) {
                        PlayerManager.player.stop();
                    }
                    playButton.setImageResource(R.drawable.play_big);
                    progressHandler.removeCallbacks(progressUpdater);
                    setPlayButtonBlink(1);
                    resetPager();
                    toggleControls(false);
                    seekBar.setProgress(0);
                    showTime(0);
                    forwardButton.setEnabled(false);
                    rewindButton.setEnabled(false);
                    reachedEnd = true;
                    handleCompletion(false);
                } else {
                    PlayerManager.player.seekTo(newPos);
                    seekBar.setProgress(newPos);
                    showTime(newPos);
                }

                if (restartPending) {
                    setPlayButtonBlink(0);
                    restartPending = false;
                    PlayState.setPlayingIndex(currentIndex);
                    refreshPager();
                }
            } catch (Exception ex) { ex.printStackTrace(); }
        }
    };

    /**
     * Swaps the normal control row for the expanded seek panel and sizes the panel to the row's
     * measured height plus xdpi/160 rounded; for example, a 200 px row at xdpi 320 gives 202.
     */
    private void toggleControls(boolean show) {
        if (show) {
            expandedPanel.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    controlPanel.getMeasuredHeight() + Math.round(1f * (getResources().getDisplayMetrics().xdpi / 160f))
            ));
            expandedPanel.setVisibility(View.VISIBLE);
            controlPanel.setVisibility(View.GONE);
        } else {
            expandedPanel.setVisibility(View.GONE);
            controlPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wires the close button and the six fixed-step buttons of the expanded panel to seekBy.
     */
    private void bindSeekButtons() {
        ImageView closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleControls(false);
            }
        });
        LinearLayout forward5 = (LinearLayout) findViewById(R.id.forward_5);
        LinearLayout forward30 = (LinearLayout) findViewById(R.id.forward_30);
        LinearLayout forward60 = (LinearLayout) findViewById(R.id.forward_60);

        LinearLayout rewind5 = (LinearLayout) findViewById(R.id.rewind_5);
        LinearLayout rewind30 = (LinearLayout) findViewById(R.id.rewind_30);
        LinearLayout rewind60 = (LinearLayout) findViewById(R.id.rewind_60);

        forward5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                seekBy(5000, true);
            }
        });
        forward30.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                seekBy(30000, true);
            }
        });
        forward60.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                seekBy(60000, true);
            }
        });

        rewind5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                seekBy(5000, false);
            }
        });
        rewind30.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                seekBy(30000, false);
            }
        });
        rewind60.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                seekBy(60000, false);
            }
        });
    }

    /**
     * Fixed-step form of the rewind and forward taps. A forward jump past the end ends the file
     * just as forwardClickListener does, and a backward jump clamps at 0; for example, position
     * 50000 minus 60000 seeks to 0. Only the forward branch clears restartPending.
     */
    private void seekBy(int amount, boolean forward) {
        try {
            if (forward) {
                int duration = PlayerManager.player.getDuration();
                int position = PlayerManager.player.getCurrentPosition();

                int newPos = position + amount;

                if (newPos >= duration) {
                    if (PlayerManager.player != null && !playbackError) {
                        PlayerManager.player.stop();
                    }
                    playButton.setImageResource(R.drawable.play_big);
                    progressHandler.removeCallbacks(progressUpdater);
                    setPlayButtonBlink(1);
                    resetPager();
                    toggleControls(false);
                    seekBar.setProgress(0);
                    showTime(0);
                    forwardButton.setEnabled(false);
                    rewindButton.setEnabled(false);
                    reachedEnd = true;
                    handleCompletion(false);
                } else {
                    PlayerManager.player.seekTo(newPos);
                    seekBar.setProgress(newPos);
                    showTime(newPos);
                }

                if (restartPending) {
                    setPlayButtonBlink(0);
                    restartPending = false;
                    PlayState.setPlayingIndex(currentIndex);
                    refreshPager();

                }
            } else {
                int position = PlayerManager.player.getCurrentPosition();

                int newPos = position - amount;

                if (newPos < 0) {
                    PlayerManager.player.seekTo(0);
                    seekBar.setProgress(0);
                    showTime(0);
                } else {
                    PlayerManager.player.seekTo(newPos);
                    seekBar.setProgress(newPos);
                    showTime(newPos);
                }
            }
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * A file counts as playable only when its metadata duration formats to something other than
     * "00:00", so a clip shorter than one second is refused as well.
     */
    private boolean hasDuration(String path) {
        return !getDurationText(path).equals("00:00");
    }

    /**
     * Reads the duration in milliseconds from MediaMetadataRetriever and formats whole seconds,
     * adding an hour part only from 3600 s upward. A missing value, a parse failure or an
     * exception from setDataSource all lead to "00:00".
     */
    @SuppressLint("NewApi")
    private String getDurationText(String path) {
        try {
            String duration = "00:00";

            long longDur;
            // On API levels below 10 (GINGERBREAD_MR1) nothing is read and "00:00" is returned,
            // so every file is refused there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
                String durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                retriever.release();
                if (durationMs == null) return duration;
                // Rounds down to whole seconds; for example, "5400000" gives 5400 and "01:30:00".
                longDur = Long.parseLong(durationMs) / 1000;
                if (longDur >= 3600) {
                    duration = String.format(Locale.US, "%02d:%02d:%02d",
                            longDur / 3600, (longDur / 60) % 60,
                            longDur % 60);
                } else {
                    duration = String.format(Locale.US, "%02d:%02d",
                            (longDur / 60) % 60, longDur % 60);
                }
            }
            return duration;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "00:00";
    }
}
