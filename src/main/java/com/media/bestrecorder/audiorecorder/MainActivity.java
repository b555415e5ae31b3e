/*
 * Runs the recorder's main screen. It starts, pauses, resumes, stops and discards recordings in
 * MP3 or WAV format, chosen by a stored preference, and shows elapsed time, file size and free
 * space. State shared with the recording services lives in static fields of RecorderService:
 * recording state, file path, elapsed seconds and storage text. This activity reads and writes
 * those fields, and broadcast receivers let the services reset or discard the screen. A one-second
 * Timer drives the time, size and free-space display, and a Handler blinks the pause button while
 * paused. Receivers registered in onCreate are unregistered in onDestroy, and the service for the
 * current format is bound in onStart and unbound in onStop.
 */
package com.media.bestrecorder.audiorecorder;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.misoundrecorder.Recorder;
import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.RemainingTimeCalculator;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.media.bestrecorder.audiorecorder.wav.RecordServiceWAV;
import com.pheelicks.visualizer.VisualizerView;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AdConfig;
import unnamed.AdManager;
import unnamed.AdPolicy;
import unnamed.ConfigLoader;
import unnamed.IntentHelper;
import unnamed.IntentKeys;
import unnamed.LineRenderer;
import unnamed.PermissionHelper;
import unnamed.ViewAnimationListener;

public class MainActivity extends Activity {

    private ImageButton recordButton;
    private ImageView playButton;
    private ImageView pauseButton;
    private TextView timeText;
    private TextView sizeText; // Displays the current size of the recording
    private static final String BROADCAST_ACTION = "com.media.bestrecorder.audiorecorder.broadcast";
    private static final String DELETE_ACTION = "com.media.bestrecorder.audiorecorder.broadcast.conflict";
    /**
     * Both are static, so an instance recreated after rotation can still cancel a timer that an
     * earlier instance started. startTimer cancels both before it creates new ones.
     */
    private static Timer recordTimer;
    private static TimerTask recordTimerTask;
    /**
     * Screen coordinates [x, y] of the record button, filled by a one-shot layout listener in
     * initViews. animateToList uses them as the start point, and they stay {0, 0} until the first
     * layout pass.
     */
    private int[] recordButtonLocation = new int[2];
    /**
     * Screen coordinates of the list button, filled the same way. animateToList uses them as the
     * animation target.
     */
    private int[] listLayoutLocation = new int[2];
    private TextView storageText;
    private Recorder recorder;
    private String recordingName; // name of recording ( when new recording is started,generate those name)
    /**
     * Base name, with no folder and no extension, of the candidate that generateFileName tried
     * last. It is the value that method returns once a free name is found.
     */
    private String lastFileName;
    /**
     * checkLowStorage compares free bytes against this limit. For example, 900000 free bytes is
     * below 1048576 and triggers the WAV stop path, while 2000000 does not.
     */
    private static final int MIN_SIZE = 1048576; // 1 MB
    /**
     * Filled from preferences in prepareRecording and zero before that. updateStorageInfo and
     * onResume pass it on to compute remaining recording time.
     */
    private int bitrate;
    private ImageView infoButton;
    /**
     * Set once in onCreate from resources, then used as the leading text of every free-space line
     * written to storageText.
     */
    private String freeSpaceLabel = "";
    /**
     * This preferences file and the key below hold a "denied and don't ask again" permission
     * result. prepareRecording and showPermissionDeniedDialog read it to choose between opening
     * the app settings screen and asking again.
     */
    private String prefsName = "MAIN_RECORDER_SHAERING";
    private String extractDeniedKey = "EXTRACT_SHARING_IS_DENIED_NOT_ASK";
    /**
     * Code for plain permission checks, 2368. Its result is ignored by onRequestPermissionsResult,
     * so it never starts a recording.
     */
    private static final int PERMISSION_REQUEST_CODE = 2368;
    /**
     * Code 2369, used only by startRecording. A grant that arrives with this code calls
     * startRecording again, so the recording begins without a second tap.
     */
    private static final int RECORD_VOICE_CODE = PERMISSION_REQUEST_CODE + 1;

    /**
     * True between onPause and onResume. While it is set, onAudioData drops incoming audio frames
     * instead of drawing them.
     */
    private boolean inBackground = false;

    private LinearLayout listLayout;
    private LinearLayout settingsLayout;
    private LinearLayout bottomLayout;
    private Context context;
    private Activity activity;
    private VisualizerView visualizer;
    private ImageView animatedImage;
    private String fileNameWithExt;
    private String sdCardPath;

    private AdView bannerAdView;
    /**
     * Both ad views are static, so they outlive one activity instance. onDestroy destroys both but
     * sets only smallAdView back to null.
     */
    private static AdView largeAdView;
    public static AdView smallAdView;
    /**
     * A single request built once when the class loads and shared by createLargeAdUnit and
     * createSmallAdUnit.
     */
    private static final AdRequest adRequest = new AdRequest.Builder().build();
    /**
     * Set in onCreate and returned by getInstance. It always points at the most recently created
     * screen.
     */
    private static MainActivity instance;

    private RemainingTimeCalculator timeCalculator;
    private RelativeLayout pauseLayout;

    /**
     * -1 means no size limit. startMp3Recording passes it to the recorder and sets a limit on the
     * time calculator only when it differs from -1.
     */
    private long fileSizeLimit = -1L;

    ImageView adImage;
    InterstitialAd interstitialAd = null;
    InterstitialAd listInterstitialAd = null;
    /**
     * Both stay null until their ServiceConnection reports a connection. stopRecording checks for
     * null before using either one.
     */
    RecorderService recorderService;
    RecordServiceWAV wavService;

    /**
     * Looks up every view and wires the click listeners, so it must run after setContentView. Each
     * global-layout listener removes itself on its first call. The screen position is therefore
     * read once, after the view has been measured and placed, and not again on later layout
     * passes.
     */
    private void initViews() {
        animatedImage = (ImageView) findViewById(R.id.animated_image);
        recordButton = (ImageButton) findViewById(R.id.btnRecordNew);
        ViewTreeObserver recordObs = recordButton.getViewTreeObserver();
        recordObs.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recordButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                recordButton.getLocationOnScreen(recordButtonLocation);
            }
        });
        // sizeText is assigned here, before adjustLayoutMargins at the end of this method gives it
        // layout params.
        sizeText = (TextView) findViewById(R.id.sizeText);
        visualizer = (VisualizerView) findViewById(R.id.visualizer);

        listLayout = (LinearLayout) findViewById(R.id.btnListLayout);
        ViewTreeObserver listObs = listLayout.getViewTreeObserver();
        listObs.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                listLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                listLayout.getLocationOnScreen(listLayoutLocation);
            }
        });

        settingsLayout = (LinearLayout) findViewById(R.id.btnSetLayout);
        pauseButton = (ImageView) findViewById(R.id.btnPause);
        playButton = (ImageView) findViewById(R.id.btnPlay);
        timeText = (TextView) findViewById(R.id.timeText);
        storageText = (TextView) findViewById(R.id.storageText);
        pauseLayout = (RelativeLayout) findViewById(R.id.pauseLayout);

        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        recordButton.setOnClickListener(recordClick);
        listLayout.setOnClickListener(listClick);
        settingsLayout.setOnClickListener(settingsClick);
        pauseButton.setOnClickListener(pauseClick);
        playButton.setOnClickListener(playClick);

        infoButton = (ImageView) findViewById(R.id.infoImage);
        infoButton.setOnClickListener(infoClick);
        // The pause layout shares the pause button's listener, so a tap around the button also
        // toggles pause. The blink handler enables that layout whenever the button itself is
        // hidden.
        pauseLayout.setOnClickListener(pauseClick);
        // Both helpers need the views found above. hideLayoutIfSmallScreen also needs the window
        // manager, which is available by now.
        adjustLayoutMargins();
        hideLayoutIfSmallScreen();
    }

    /**
     * Builds the screen and restores its state from the static service fields, so a screen
     * recreated during a recording shows the right buttons. The receivers are registered here, the
     * storage line is measured, permissions are requested, and ads are loaded when the config
     * enables them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_main_layout);
        context = this;
        activity = MainActivity.this;
        // Assigned before the rest of the setup, so getInstance returns this screen even while
        // onCreate is still running.
        instance = this;
        initViews();

        // Both receivers go through registerAppReceiver, and onDestroy unregisters both.
        IntentFilter bcFilter = new IntentFilter(BROADCAST_ACTION);
        registerAppReceiver(stoppedReceiver, bcFilter);
        IntentFilter delFilter = new IntentFilter(DELETE_ACTION);
        registerAppReceiver(deleteReceiver, delFilter);

        // The manager is created with the application context. onDestroy releases
        // AdManager.instance when it is set.
        new AdManager(getApplicationContext());
        sdCardPath = Environment.getExternalStorageDirectory().toString();
        UtilsFun.createFolderExtSDCard(context, sdCardPath);
        // updateStorageInfo and onResume compare this path with pathExtSDCard to decide whether to
        // show the SD card storage line or the internal one.
        RecorderService.pathLocationTemp = SoundRecorderPreferenceActivity.getSavePath(context);
        freeSpaceLabel = getString(R.string.free_space);
        timeCalculator = new RemainingTimeCalculator();
        recorder = new Recorder(context);
        // Local broadcasts bring recorder state, error codes and incoming-call events to
        // stateReceiver, and new file paths to pathReceiver. Both are unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver,
                new IntentFilter("com.android.misoundrecorder.broadcast"));
        LocalBroadcastManager.getInstance(this).registerReceiver(pathReceiver,
                new IntentFilter(IntentKeys.ACTION_FILE_PATH));
        // If measuring throws here on Android 6.0 or later, the user is sent to the app details
        // screen, where permissions can be granted.
        try {
            updateStorageInfo();
        } catch (Exception e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                openAppSettings();
            }
        }
        // Restores the buttons from service state. The WAV branch asks the WAV recorder for its
        // state, and the MP3 branch reads recordingState. In both branches a running recording
        // restarts the timer. A paused recording shows the frozen time and size and starts the
        // blink, and an idle screen hides pause and shows the start icon.
        if (SoundRecorderPreferenceActivity.getIsWav(context)) {
            if (RecorderService.isRecording()) {
                // Any recorder state other than 3 is treated as running. State 3 takes the
                // frozen-display branch.
                if (RecordServiceWAV.getInstance().getRecorder()
                        .getState() != 3) {
                    startTimer();
                    visualizer.setPaused(false);
                } else {
                    timeText.setText(AdPolicy.formatDuration(RecorderService.elapsedSeconds));
                    sizeText.setText(formatFileSize(UtilsFun.getFileSize(context, 0)));

                    // Starts the blink loop, which reposts itself every 300 ms until
                    // scheduleBlink(1) removes it.
                    scheduleBlink(0);
                    visualizer.setPaused(true);
                }
                playButton.setVisibility(ImageView.INVISIBLE);
                recordButton.setImageResource(R.drawable.recordbutton);

            } else {
                pauseButton.setVisibility(ImageView.INVISIBLE);
                recordButton.setImageResource(R.drawable.start_record);
            }

        } else {
            if (RecorderService.isRecording()) {
                if (RecorderService.recordingState != RecorderService.STATE_PAUSE) {
                    startTimer();
                    visualizer.setPaused(false);
                } else {
                    timeText.setText(AdPolicy.formatDuration(RecorderService.elapsedSeconds));
                    sizeText.setText(formatFileSize(UtilsFun.getFileSize(context, 0)));

                    scheduleBlink(0);
                    visualizer.setPaused(true);
                }
                playButton.setVisibility(ImageView.INVISIBLE);
                recordButton.setImageResource(R.drawable.recordbutton);

            } else {
                pauseButton.setVisibility(ImageView.INVISIBLE);
                recordButton.setImageResource(R.drawable.start_record);
            }

        }
        // Hides play when there is no last recording path. If reading the path throws, play is
        // hidden as well.
        try {
            if (RecorderService.getFilePath().isEmpty()
                    || RecorderService.getFilePath() == null) {
                playButton.setVisibility(ImageView.INVISIBLE);
            }
        } catch (Exception e) {
            playButton.setVisibility(ImageView.INVISIBLE);
        }
        // Uses the plain request code, so granting permissions at launch does not start a
        // recording.
        ensurePermissions(this, PERMISSION_REQUEST_CODE);
        // A failing config load is ignored. AdConfig.enabled below then keeps whatever value it
        // already had.
        try {
            ConfigLoader.load(context);
        } catch (Exception e) {
        }
        adImage = (ImageView) findViewById(R.id.adImage);
        // When ads are enabled, the ad image opens the main interstitial, but only once it has
        // loaded. loadInterstitialAd hides the image again until that happens.
        if (AdConfig.enabled) {
            if (adImage != null) {
                adImage.setVisibility(View.VISIBLE);
                adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });
            }
            setupBannerAd();
            loadInterstitialAd();
            loadLargeAd();
            loadSmallAd();
            loadListInterstitialAd();
        }
    }

    /**
     * On Android 13 and later the receivers are registered as not exported, so only broadcasts
     * from inside the app reach them. Older versions use the plain call.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Sizes margins from the bitmap of touch_id_solid. For a 420 x 410 px image, the time and size
     * text get a top margin of 410/2.05 = 200 px and the record button a bottom margin of 410/8.1
     * = 50 px. Play gets a right margin of 420/1.9 = 221 px and the pause layout an equal left
     * margin, which pushes them to opposite sides.
     */
    private void adjustLayoutMargins() {
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(
                R.drawable.touch_id_solid);
        int imageHeight = drawable.getBitmap().getHeight();
        int imageWidth = drawable.getBitmap().getWidth();
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // One params object is shared by both text views, so any change to it moves both.
        textParams.setMargins(0, (int) (imageHeight / 2.05), 0, 0);
        sizeText.setLayoutParams(textParams);
        timeText.setLayoutParams(textParams);
        LinearLayout.LayoutParams recordParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        recordParams.setMargins(0, 0, 0, (int) (imageHeight / 8.1));
        recordButton.setLayoutParams(recordParams);
        int width = (int) (imageWidth / 1.9);
        RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        playParams.setMargins(0, 0, width, 0);
        playButton.setLayoutParams(playParams);

        RelativeLayout.LayoutParams pauseParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        pauseParams.setMargins(width, 0, 0, 0);
        pauseLayout.setLayoutParams(pauseParams);
    }

    /**
     * The banner starts hidden and is shown only from onAdLoaded. If AdPolicy.setupBannerAd
     * returns false, the banner is neither added nor loaded. bannerAdView is still non-null in
     * that case, so onPause, onResume and onDestroy still call pause, resume and destroy on it.
     */
    private void setupBannerAd() {
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.bannerLayout);
        bannerAdView = new AdView(context);
        bannerAdView.setVisibility(View.GONE);
        if (!AdPolicy.setupBannerAd(this, bannerAdView)) {
            return;
        }
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        adLayout.addView(bannerAdView);
        AdRequest request = new AdRequest.Builder().build();
        bannerAdView.loadAd(request);
    }

    /**
     * Hides the ad image until a new interstitial loads. When the ad is closed, this method runs
     * again, which creates and loads a fresh InterstitialAd. The image therefore comes back only
     * after the next ad is ready.
     */
    private void loadInterstitialAd() {
        adImage = (ImageView) findViewById(R.id.adImage);
        if (adImage != null) {
            adImage.setVisibility(View.GONE);
        }
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.main_interstitial_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (adImage != null) {
                    adImage.setVisibility(View.VISIBLE);
                }
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
    }

    /**
     * listClick shows this ad when it has loaded. The list screen opens in onAdClosed, after the
     * ad has been dismissed, and the same ad object is then loaded again for the next tap.
     */
    private void loadListInterstitialAd() {
        listInterstitialAd = new InterstitialAd(this);
        listInterstitialAd.setAdUnitId(getString(R.string.list_interstitial_id));
        listInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                Intent listIntent = new Intent(MainActivity.this, ListFileActivity.class);
                startActivity(listIntent);
                AdRequest request = new AdRequest.Builder().build();
                listInterstitialAd.loadAd(request);
            }
        });
        AdRequest request = new AdRequest.Builder().build();
        listInterstitialAd.loadAd(request);
    }

    /**
     * Converts the display height from pixels to dp by dividing by density. For example, 800 px at
     * density 2.0 is 400 dp, which is below 480, so the bottom layout is removed.
     */
    private void hideLayoutIfSmallScreen() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        float dpHeight = displaymetrics.heightPixels / displaymetrics.density;
        int height = (int) dpHeight;
        if (height < 480) {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles recording. When stopping, it first removes the blink, then stops the recording.
     * After that it either animates straight away and shows a save toast, or opens the rename
     * dialog, whose dismiss listener runs the same animation.
     */
    View.OnClickListener recordClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!RecorderService.isRecording()) {
                startRecording();
            } else {
                scheduleBlink(1);
                stopRecording();
                // When asking for a new name is switched off, the file keeps its generated name
                // and only the toast reports the saved path.
                if (!SoundRecorderPreferenceActivity.getAskForNewName(context)) {
                    animateToList(animatedImage);
                    Toast.makeText(
                            context,
                            getString(R.string.save) + " "
                                    + RecorderService.getFilePath() + " "
                                    + getString(R.string.name_copy),
                            Toast.LENGTH_SHORT).show();
                } else {
                    showRenameDialog(RecorderService.getFilePath(), true);
                }
            }
        }
    };

    View.OnClickListener infoClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When permissions are missing, the request is started and the tap does nothing else.
            // The user has to tap again after granting.
            if (!ensurePermissions(MainActivity.this, PERMISSION_REQUEST_CODE)) {
                return;
            }
            Intent intent = new Intent(MainActivity.this, InfoActivity.class);
            startActivity(intent);
        }
    };

    View.OnClickListener listClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This uses the same permission gate as info. The list opens either directly or, when
            // an interstitial has loaded, from that ad's onAdClosed.
            if (!ensurePermissions(MainActivity.this, PERMISSION_REQUEST_CODE)) {
                return;
            }
            if (listInterstitialAd != null && listInterstitialAd.isLoaded()) {
                listInterstitialAd.show();
            } else {
                Intent listIntent = new Intent(MainActivity.this, ListFileActivity.class);
                startActivity(listIntent);
            }
        }
    };

    View.OnClickListener settingsClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Settings open only when all three checked permissions are held.
            if (!ensurePermissions(MainActivity.this, PERMISSION_REQUEST_CODE)) {
                return;
            }
            Intent settingsIntent = new Intent(MainActivity.this, SoundRecorderPreferenceActivity.class);
            startActivity(settingsIntent);
        }
    };

    /**
     * Disables the pause button and its layout for 700 ms, which drops quick repeated taps. It
     * then toggles between pause and resume based on recordingState, and does nothing when no
     * recording is running.
     */
    View.OnClickListener pauseClick = new View.OnClickListener() {
        public void onClick(View v) {
            pauseLayout.setEnabled(false);
            pauseButton.setEnabled(false);
            pauseButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pauseButton.setEnabled(true);
                    pauseLayout.setEnabled(true);
                }
            }, 700);
            if (RecorderService.isRecording()) {
                if (RecorderService.recordingState != RecorderService.STATE_PAUSE) {
                    pauseRecording();
                } else {
                    resumeRecording();
                }
            }
        }
    };

    /**
     * Uses the service path, or the WAV file name when that path is null. The player opens only
     * when the file exists, and the path is passed under the "extra_string_file_path" key.
     */
    View.OnClickListener playClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String filePath = RecorderService.getFilePath();
            if (filePath == null) {
                filePath = RecordServiceWAV.getFileName();
            }
            if (filePath != null) {
                File file = new File(filePath);
                if (file.exists()) {
                    Intent playIntent = new Intent(context, FilePlayActivity.class);
                    playIntent.putExtra("extra_string_file_path", filePath);
                    startActivity(playIntent);
                }
            }
        }
    };

    /**
     * Request code passed when the app details settings screen is opened.
     */
    int settingsRequestCode = 3242;
    /**
     * Set by onBackPressed when the feedback intent was sent. The next onResume then calls
     * super.onBackPressed, so returning from feedback leaves the screen.
     */
    boolean exitAfterBack = false;

    /**
     * Returns true at once below Android 6.0. Otherwise it checks storage write, audio recording
     * and phone state. When any of the three is missing, it requests those three plus storage read
     * under the given code and returns false. The answer later arrives in
     * onRequestPermissionsResult.
     */
    private static boolean ensurePermissions(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        int permissionWriteStorage = PermissionHelper.check(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionRecord = PermissionHelper.check(activity,
                Manifest.permission.RECORD_AUDIO);
        int permissionReadPhone = PermissionHelper.check(activity,
                Manifest.permission.READ_PHONE_STATE);
        if (permissionWriteStorage == PackageManager.PERMISSION_GRANTED
                && permissionRecord == PackageManager.PERMISSION_GRANTED
                && permissionReadPhone == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            String[] strPermissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_PHONE_STATE
            };
            PermissionHelper.requestPermissions(activity, strPermissions, requestCode);
            return false;
        }
    }

    /**
     * Makes the same three checks without asking. It reads the activity field, so it only works
     * after onCreate has set that field.
     */
    private boolean hasPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        int permissionWriteStorage = PermissionHelper.check(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionRecord = PermissionHelper.check(activity,
                Manifest.permission.RECORD_AUDIO);
        int permissionReadPhone = PermissionHelper.check(activity,
                Manifest.permission.READ_PHONE_STATE);
        if (permissionWriteStorage == PackageManager.PERMISSION_GRANTED
                && permissionRecord == PackageManager.PERMISSION_GRANTED
                && permissionReadPhone == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * The notification is cancelled only when nothing is recording, so a running recording keeps
     * its notification while the screen is in the background.
     */
    @Override
    public void onPause() {
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
        inBackground = true;
        if (!RecorderService.isRecording()) {
            cancelNotification();
        }
        super.onPause();
    }

    /**
     * Releases ads and receivers. smallAdView is set to null after being destroyed, so a later
     * attachAdView call with it returns early.
     */
    @Override
    public void onDestroy() {
        if (AdManager.instance != null) {
            AdManager.instance.release();
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (smallAdView != null) {
            smallAdView.destroy();
            smallAdView = null;
        }
        if (largeAdView != null) {
            largeAdView.destroy();
        }
        // The receivers are registered in onCreate, so they are unregistered here, also when the
        // activity is destroyed without finish, as on rotation.
        unregisterReceiver(stoppedReceiver);
        unregisterReceiver(deleteReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pathReceiver);
        super.onDestroy();
    }

    private boolean backConfirmed = false;

    /**
     * The first press tries to send feedback when permissions are held, and an exception counts as
     * not sent. If nothing was sent, the exit dialog appears. If feedback was sent, exitAfterBack
     * makes onResume close the screen when the user returns.
     */
    @Override
    public void onBackPressed() {
        if (backConfirmed) {
            backConfirmed = false;
            super.onBackPressed();
        } else {
            boolean feedbackSent = false;
            try {
                if (hasPermissions()) {
                    String subject = getResources().getString(R.string.subject_feedback);
                    feedbackSent = IntentHelper.sendFeedback(context, 1, "support@recorder.example", subject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!feedbackSent) {
                showExitDialog();
            } else {
                exitAfterBack = true;
            }
        }
    }

    /**
     * Acts only on RECORD_VOICE_CODE. A denial for which the system no longer shows a rationale,
     * meaning the user chose not to be asked again, is saved as PERMISSION_DENIED. That saved
     * value later routes the user to the settings screen instead of a new request.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RECORD_VOICE_CODE) {
            boolean denied = false;
            // Every returned permission is checked, so one permanent denial among several is
            // enough to set the flag and show the dialog.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED
                        && !shouldShowRequestPermissionRationale(permission)) {
                    // saved denied & do not ask
                    SharedPreferences sp = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                    sp.edit().putInt(extractDeniedKey, PackageManager.PERMISSION_DENIED).commit();
                    denied = true;
                }
            }
            if (!denied && hasPermissions()) {
                // The recording starts, in the chosen format, only after every permission in the
                // result was granted and the three checked permissions are held.
                startRecording();
            } else {
                showPermissionDeniedDialog();
            }
        }
    }

    /**
     * Refreshes the play button and the storage line each time the screen becomes visible. The
     * path is taken from the WAV service when WAV is selected. While recording, ".wav" is swapped
     * for ".temp" before the existence check. If the file is missing, play is hidden and the time
     * and size reset to zero.
     */
    @Override
    protected void onResume() {
        inBackground = false;
        String filePath = RecorderService.getFilePath();
        if (SoundRecorderPreferenceActivity.getIsWav(context)) {
            filePath = RecordServiceWAV.getFileName();
        }
        if (filePath != null) {
            if (RecorderService.isRecording()) {
                filePath = filePath.replace(".wav", ".temp");
            }
            File file = new File(filePath);
            if (!file.exists()) {
                playButton.setVisibility(ImageView.INVISIBLE);
                timeText.setText("00:00");
                sizeText.setText("0 "
                        + "Kb"
                );
            }
        }
        // The storage line is made visible only when free space could be measured.
        // markFreeSpaceUnknown hides it otherwise.
        if (!RecorderService.isCantCalFreeSpace) {
            storageText.setVisibility(View.VISIBLE);
        }

        UtilsFun.checkSpaceAndSaveValue(context, sdCardPath, bitrate);
        // The prefix is pathExtSDCard with the suffix's length cut from its end. For example, a
        // 20-character path and a 9-character suffix leave the first 11 characters, which are then
        // matched against the save location.
        String extSdcardSuffix = getResources().getString(R.string.sdcard_suffix);
        String extSdcardPrefix = "";
        if (RecorderService.pathExtSDCard != null) {
            extSdcardPrefix = RecorderService.pathExtSDCard.substring(0, RecorderService.pathExtSDCard.length()
                    - extSdcardSuffix.length());
        }
        // Picks the cached SD card values when the save location is the SD card path or lies under
        // its prefix, and the internal values otherwise. The values are cached in static
        // RecorderService fields.
        String storage = "";
        if (RecorderService.pathExtSDCard != null
                && (RecorderService.pathLocationTemp.equals(RecorderService.pathExtSDCard)
                || RecorderService.pathLocationTemp.contains(extSdcardPrefix))) {
            storage = RecorderService.storageMemorySDCard
                    + RecorderService.storageTimeSDCard;
        } else {
            storage = RecorderService.storageMemory + RecorderService.storageTime;

        }
        storageText
                .setText(freeSpaceLabel + " " + storage);
        // The keep-screen-on flag is added whenever the preference is set when the screen resumes.
        if (SoundRecorderPreferenceActivity.getKeepScreenOn(this)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.onResume();
        // This runs after super.onResume, so leaving through the back path happens on a fully
        // resumed activity.
        if (exitAfterBack) {
            super.onBackPressed();
        }
        if (bannerAdView != null) {
            bannerAdView.resume();
        }
    }

    /**
     * A service broadcast that recording has stopped resets the buttons to the stopped state.
     */
    public BroadcastReceiver stoppedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            resetToStoppedState();
        }
    };

    /**
     * A service broadcast on the conflict action deletes the current recording and shows an alert.
     */
    public BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            discardRecording();
        }
    };

    /**
     * WAV recordings also get a pause intent to their service. Both formats set the shared paused
     * flags, cancel the timer and start the blink. elapsedSeconds is kept, so resumeRecording
     * continues counting from the same value.
     */
    private void pauseRecording() {
        if (SoundRecorderPreferenceActivity.getIsWav(context)) {
            RecordServiceWAV.sendPauseIntent(context);
        }
        RecorderService.paused = true;
        RecorderService.recordingState = RecorderService.STATE_PAUSE;
        recordTimer.cancel();
        scheduleBlink(0);
        visualizer.setPaused(true);
    }

    /**
     * Half of one blink cycle. The pause button is hidden for 300 ms, then shown for 300 ms,
     * giving a 600 ms cycle.
     */
    int updateIntervalMs = 300;

    /**
     * A type of 1 removes every pending blink. Any other value posts one blink after
     * updateIntervalMs.
     */
    private void scheduleBlink(int type) {
        if (type == 1) {
            mHandler.removeCallbacks(blinkRunnable);
        } else {
            mHandler.postDelayed(blinkRunnable, updateIntervalMs);
        }
    }

    private Handler mHandler = new Handler();
    /**
     * Flips the pause button's visibility and posts itself again each time. The pause layout is
     * enabled only while the button is hidden, so a tap still lands somewhere during the blink.
     */
    private Runnable blinkRunnable = new Runnable() {
        @Override
        public void run() {
            if (pauseButton.isShown()) {
                pauseButton.setVisibility(View.GONE);
                pauseLayout.setEnabled(true);
                mHandler.postDelayed(blinkRunnable, updateIntervalMs);
            } else {
                pauseButton.setVisibility(View.VISIBLE);
                pauseLayout.setEnabled(false);
                mHandler.postDelayed(blinkRunnable, updateIntervalMs);
            }
        }
    };

    /**
     * The MP3 start path. It measures free space, where a failed measurement hides the storage
     * line and does not block. It then requires mounted storage and enough space, generates a name
     * and starts the MP3 recorder. On success, action 3 is sent to the service, but only when
     * RecorderService.isRecording() already reports a recording.
     */
    public boolean prepareRecording() {
        bitrate = SoundRecorderPreferenceActivity.getBitrate(this);
        boolean freeSpace = true;
        try {
            freeSpace = timeCalculator.diskSpaceAvailable(context, sdCardPath,
                    RecorderService.pathExtSDCard);
            // A successful measurement clears the unknown flag, which lets updateStorageInfo
            // measure on later ticks again.
            markFreeSpaceKnown();
        } catch (Exception e) {
            markFreeSpaceUnknown();
        }
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String sdcarderror = getResources().getString(
                    R.string.hintSDCard);
            showAlert(context.getString(R.string.error),
                    sdcarderror);
            return false;
        }
        if (!freeSpace) {
            String spaceError = getResources().getString(
                    R.string.no_space_error);
            showAlert(context.getString(R.string.error),
                    spaceError);
            return false;
        }
        try {
            recordingName = generateFileName();
            // A null name means the folder could not be created, in which case the path dialog is
            // shown, or that no free name was found.
            if (recordingName == null) return false;
            String savePath = SoundRecorderPreferenceActivity.getSavePath(context);
            boolean recordStart = startMp3Recording(savePath, recordingName);
            if (recordStart) {
                RecorderService.recordingState = RecorderService.STATE_START;
                sendServiceAction(3);
            }
            return recordStart;
        } catch (Exception e) {
            e.printStackTrace();
            SharedPreferences sp = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            if (sp.getInt(extractDeniedKey, 0) == PackageManager.PERMISSION_DENIED) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, settingsRequestCode);
            } else {
                String readError = context.getResources().getString(R.string.error_readphone);
                showAlert(context.getString(R.string.error), readError);
            }
            return false;
        }
    }

    /**
     * Starts a recording in the chosen format once permissions are held. If they are missing, the
     * request goes out under RECORD_VOICE_CODE, and a grant calls this method again. The file path
     * is cleared before either branch, so a failed start leaves no stale path.
     */
    private void startRecording() {
        playButton.setVisibility(ImageView.INVISIBLE);
        if (ensurePermissions(activity, RECORD_VOICE_CODE)) {
            ensurePermissions(activity, RECORD_VOICE_CODE);
            RecorderService.setFilePath("");
            boolean started;
            if (SoundRecorderPreferenceActivity.getIsWav(context)) {
                recordingName = generateFileName();
                if (recordingName == null) {
                    return;
                }
                // recordingName carries no extension, so wavPath is the save folder plus the base
                // name.
                String wavPath = SoundRecorderPreferenceActivity.getSavePath(context) + "/" + recordingName;
                int channels = SoundRecorderPreferenceActivity.getMode(context);
                int samplingRate = SoundRecorderPreferenceActivity.getSampleRate(context);
                int wavBitrate = SoundRecorderPreferenceActivity.getBitrate(context);
                RecordServiceWAV.sendStartIntent(context, wavPath, channels, samplingRate);
                RecordServiceWAV wav = RecordServiceWAV.getInstance();
                // The WAV service may not exist yet right after the start intent. In that case the
                // path is picked up later through pathReceiver or stopRecording.
                if (wav != null && wav.getRecorder() != null) {
                    RecorderService.setFilePath(RecordServiceWAV.getInstance().getRecorder().getFilePath());
                }
                // Each tick draws the value and then increments it, so the count starts one below
                // zero.
                RecorderService.elapsedSeconds = -1;
                timeCalculator.reset();
                timeCalculator.setBitRate(wavBitrate, samplingRate);
                startTimer();
                started = true;
            } else {
                started = prepareRecording();
            }
            // resumeRecording sets the start state, restarts the timer and removes any blink. The
            // ad counter stored in preferences goes up by one for each recording that starts.
            if (started) {
                resumeRecording();
                recordButton.setImageResource(R.drawable.recordbutton);
                pauseButton.setVisibility(ImageView.VISIBLE);
                playButton.setVisibility(ImageView.INVISIBLE);
                SoundRecorderPreferenceActivity.setCountShowAds(context,
                        SoundRecorderPreferenceActivity.getCountShowAds(context) + 1);
            }
        }
    }

    /**
     * Stops the recording and returns the buttons to the ready state. WAV stops through a service
     * intent and then takes the file path from that service. It cancels the timer, stops the
     * recorder's WAV timer, and ends the MP3 service's foreground state when that service is
     * bound. MP3 cancels the WAV service's notification when bound and stops through
     * stopRecordingInternal.
     */
    private void stopRecording() {
        Log.d("Main", "Dev: onClickStopRecord");
        playButton.setVisibility(ImageView.VISIBLE);
        pauseButton.setVisibility(ImageView.INVISIBLE);
        recordButton.setImageResource(R.drawable.start_record);
        RecorderService.getFilePath();
        if (SoundRecorderPreferenceActivity.getIsWav(context)) {
            RecordServiceWAV.sendStopIntent(context);
            RecorderService.setFilePath(RecordServiceWAV.getFileName());
            try {
                if (recordTimer != null) {
                    recordTimer.cancel();
                }
                if (recorder != null) {
                    recorder.stopTimerWav();
                    if (recorderService != null) {
                        recorderService.stopFgr();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (wavService != null) {
                wavService.cancelNotification();
            }
            stopRecordingInternal();
        }
        // Both formats end in STATE_START, the state a new recording begins from, with the
        // visualizer cleared and running again.
        RecorderService.recordingState = RecorderService.STATE_START;
        visualizer.clearRenderers();
        visualizer.setPaused(false);
        playButton.setVisibility(ImageView.VISIBLE);
    }

    /**
     * Stops the MP3 recorder and resets the counters to STATE_STOP and zero seconds. When no file
     * exists at the recorded path, the display resets and an error alert is shown. The whole body
     * is wrapped in one try, so any exception ends the method silently.
     */
    private void stopRecordingInternal() {
        try {
            recordButton.setImageResource(R.drawable.start_record);
            scheduleBlink(1);
            recordTimer.cancel();
            RecorderService.recordingState = RecorderService.STATE_STOP;
            RecorderService.elapsedSeconds = 0;
            if (recorder != null) recorder.stopRecording();
            String filePath = RecorderService.getFilePath();
            File f = new File(filePath);
            if (!f.exists()) {
                timeText.setText("00:00");
                sizeText.setText("0 "
                        + "Kb");

                try {
                    f.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                showAlert(
                        getResources().getString(R.string.error),
                        context.getResources().getString(
                                R.string.no_error));
            } else {
                if (f != null) {
                    f.length();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown when the save folder cannot be created. The first option writes the default path back
     * as the save path. Cancel only closes the dialog, and a touch outside it does not close it.
     */
    private Dialog showPathDialog() {
        final Dialog dialogOption = new Dialog(this);
        dialogOption.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogOption.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogOption.setCanceledOnTouchOutside(false);
        dialogOption.setContentView(R.layout.dialog_path_error);
        TextView tvBestDefault = (TextView) dialogOption
                .findViewById(R.id.tvBestDefault);
        tvBestDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundRecorderPreferenceActivity.setSavePath(
                        context,
                        SoundRecorderPreferenceActivity
                                .getPathDefault(context));
                dialogOption.dismiss();
            }
        });

        TextView tvCancel = (TextView) dialogOption.findViewById(R.id.tvCancelPath);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOption.dismiss();
            }
        });
        dialogOption.show();
        return dialogOption;
    }

    private long updateStorageInfo() {
        // Once the flag is set, nothing is measured until markFreeSpaceKnown clears it again.
        // prepareRecording can clear it.
        if (RecorderService.isCantCalFreeSpace) {
            markFreeSpaceUnknown();
            return 0;
        }
        // Picks the SD card branch when pathExtSDCard is set and the save location equals it or
        // contains its prefix. Otherwise the internal branch is used. Both branches convert free
        // bytes to a remaining-time text, in WAV form or from bitrate, write the storage line, and
        // pass the byte count to checkLowStorage. Any exception returns 0 with the line hidden.
        long availableSpace = 0;
        String extSdcardSuffix = getResources().getString(R.string.sdcard_suffix);
        String extSdcardPrefix = "";
        if (RecorderService.pathExtSDCard != null) {
            extSdcardPrefix = RecorderService.pathExtSDCard.substring(0, RecorderService.pathExtSDCard.length()
                    - extSdcardSuffix.length());
        }
        if (RecorderService.pathExtSDCard != null
                && (RecorderService.pathLocationTemp.equals(RecorderService.pathExtSDCard)
                || RecorderService.pathLocationTemp.contains(extSdcardPrefix))) {
            try {
                // Free space is measured on the folder above pathExtSDCard. For "/a/b/c", the
                // substring up to the last "/" is "/a/b".
                availableSpace = UtilsFun.getAvailableExternalMemorySize(RecorderService.pathExtSDCard.substring(0,
                        RecorderService.pathExtSDCard
                                .lastIndexOf("/")));
                if (SoundRecorderPreferenceActivity.getIsWav(context)) {
                    RecorderService.storageTimeSDCard = UtilsFun
                            .calculateRemainWAV(context, availableSpace);
                } else {
                    RecorderService.storageTimeSDCard = UtilsFun
                            .calculateRemain(context,
                                    availableSpace, bitrate);
                }
                RecorderService.storageMemorySDCard = UtilsFun
                        .readableFileSize(availableSpace);
                storageText
                        .setText(freeSpaceLabel
                                + " "
                                + RecorderService.storageMemorySDCard
                                + RecorderService.storageTimeSDCard);
                markFreeSpaceKnown();
                checkLowStorage(availableSpace);
            } catch (Exception e) {
                markFreeSpaceUnknown();
                availableSpace = 0;
            }
        } else {
            try {
                // The time calculator reports the bytes left for the internal location.
                availableSpace = timeCalculator.bytesRemaining();
                RecorderService.storageMemory = UtilsFun
                        .readableFileSize(availableSpace);
                if (SoundRecorderPreferenceActivity.getIsWav(context)) {
                    RecorderService.storageTime = UtilsFun
                            .calculateRemainWAV(context, availableSpace);
                } else {
                    RecorderService.storageTime = UtilsFun
                            .calculateRemain(context,
                                    availableSpace, bitrate);
                }
                storageText.setText(freeSpaceLabel + " "
                        + RecorderService.storageMemory
                        + RecorderService.storageTime);

                markFreeSpaceKnown();
                checkLowStorage(availableSpace);
            } catch (Exception e) {
                markFreeSpaceUnknown();
                availableSpace = 0;
            }
        }
        return availableSpace;
    }

    /**
     * Acts only when free bytes drop below MIN_SIZE during a WAV recording. In that case it stops
     * the service, timers and recorder, resets the screen and disables the record button for 300
     * ms. After that delay, the file is deleted if it is shorter than 1024 bytes. For example, a
     * 600-byte file is removed and a 2048-byte file is kept.
     */
    private void checkLowStorage(long availableSpace) {
        if (availableSpace < MIN_SIZE) {
            if (SoundRecorderPreferenceActivity.getIsWav(context)
                    && RecorderService.isRecording()) {
                playButton.setVisibility(ImageView.VISIBLE);
                pauseButton.setVisibility(ImageView.INVISIBLE);
                recordButton.setImageResource(R.drawable.start_record);
                RecorderService.setRecording(false);
                RecordServiceWAV.sendStopIntent(context);
                try {
                    if (recordTimer != null) {
                        recordTimer.cancel();
                    }
                    if (recorder != null) {
                        recorder.stopTimerWav();
                        recorder.stopRecording();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String filePath = RecordServiceWAV.getFileName();
                RecorderService.setFilePath(filePath);
                RecorderService.recordingState = RecorderService.STATE_START;
                visualizer.clearRenderers();
                visualizer.setPaused(false);
                visualizer.clearWave();
                timeText.setText("00:00");
                recordButton.setEnabled(false);
                Toast.makeText(context,
                        getResources().getString(R.string.error_full_mem),
                        Toast.LENGTH_LONG).show();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recordButton.setEnabled(true);
                        if (filePath != null) {
                            File file = new File(filePath);
                            if (file.exists()) {
                                if (file.length() < 1024) {
                                    boolean deleted = file.delete();
                                    Log.e("Main", "Dev: delete file " + deleted);
                                }
                            }
                        }
                    }
                }, 300);
            }
        }
    }

    /**
     * The action code goes to RecorderService under the "action_type" extra, and only while a
     * recording is running.
     */
    private void sendServiceAction(int action) {
        if (RecorderService.isRecording()) {
            Intent intentService = new Intent(this, RecorderService.class);
            intentService.putExtra("action_type",
                    action);
            startService(intentService);
        }
    }

    /**
     * A simple alert whose OK button only dismisses it. The dialog is returned in case the caller
     * needs it.
     */
    private AlertDialog showAlert(String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
        alertDialog.show();
        return alertDialog;
    }

    /**
     * Offers to rename the file at filePath. The path is split at its last "/" and its last ".".
     * For "/x/rec/abc.mp3", the folder is "/x/rec", the name "abc.mp3", the extension ".mp3" and
     * the base name "abc". A path without "/" or "." makes substring throw.
     */
    private void showRenameDialog(final String filePath, final boolean showSettingsText) {
        final Dialog dialogRename = new Dialog(this);
        dialogRename.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRename.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogRename.setCanceledOnTouchOutside(false);
        dialogRename.setContentView(R.layout.choose_rename);
        LinearLayout renameLayout = (LinearLayout) dialogRename.findViewById(R.id.renameLayout);
        // The rename dialog hosts the shared small banner, which attachAdView moves out of any
        // earlier parent.
        attachAdView(renameLayout, smallAdView);
        // Every way of closing the dialog, whether rename, keep or cancel, runs the save
        // animation.
        dialogRename.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                animateToList(animatedImage);
            }
        });
        TextView tvOk = (TextView) dialogRename.findViewById(R.id.tvOK);
        TextView tvCancel = (TextView) dialogRename.findViewById(R.id.tvCancel);
        final EditText newNamex = (EditText) dialogRename.findViewById(R.id.newNamex);
        if (newNamex != null) {
            newNamex.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }
        final int lastSlash = filePath.lastIndexOf("/");
        final String folderPath = filePath.substring(0, filePath.lastIndexOf("/"));
        fileNameWithExt = filePath.substring(lastSlash + 1);
        final String ext = fileNameWithExt.substring(fileNameWithExt.lastIndexOf("."));
        final String baseName = fileNameWithExt.substring(0, fileNameWithExt.lastIndexOf("."));
        newNamex.setText(baseName);
        newNamex.setSelection(baseName.length());
        final TextView cbCheck = (TextView) dialogRename.findViewById(R.id.cbCheck);
        // The ask-again toggle is shown only while asking for a new name is turned on.
        if (!SoundRecorderPreferenceActivity.getAskForNewName(context)) {
            cbCheck.setVisibility(View.GONE);
        }
        // Reads the preference, shows the checked icon when it was true and the unchecked icon
        // when it was false, then stores the opposite value.
        cbCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean askForNewName = SoundRecorderPreferenceActivity.getAskForNewName(context);
                if (askForNewName) {
                    cbCheck.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked, 0, 0, 0);
                } else {
                    cbCheck.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uncheck, 0, 0, 0);
                }
                SoundRecorderPreferenceActivity.setAskForNewName(context, !askForNewName);
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(newNamex.getWindowToken(), 0);
                String oldName = fileNameWithExt;
                String newName = newNamex.getText().toString();
                // An unchanged base name keeps the file as is. It is only announced through a
                // broadcast and a toast.
                if (newName.equals(baseName)) {
                    UtilsFun.sendBroadcastFile(context, filePath);
                    Toast.makeText(
                            MainActivity.this,
                            getString(R.string.save) + " " + oldName
                                    + " " + getString(R.string.name_copy),
                            Toast.LENGTH_SHORT).show();
                    dialogRename.dismiss();
                } else {
                    // Leading spaces are cut. A name made only of spaces shows a hint and leaves
                    // the dialog open.
                    final String trimmedName = UtilsFun.cutSpaceCharFirst(newName);

                    if (UtilsFun.isOnlySpaces(trimmedName)) {
                        Toast.makeText(
                                MainActivity.this,
                                getResources().getString(
                                        R.string.hint_insert),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The new name starts with "/" and keeps the old extension, so it joins the
                    // folder directly. For example, "/x/rec" plus "/memo.mp3".
                    final String newFileName = "/" + trimmedName + ext;

                    // An existing target name shows an error and keeps the dialog open, so the
                    // user can type another name.
                    if (new File(folderPath + newFileName).exists()) {
                        String title = getString(R.string.error);
                        String message = getString(R.string.name_exist);
                        showAlert(title, message);

                    } else {
                        if (!AdPolicy.renameFile(folderPath,
                                oldName, newFileName)) {
                            String title = context.getString(R.string.error);
                            String message = context
                                    .getString(R.string.error_rename);
                            showAlert(title, message);

                        } else {
                            // After a successful rename, both services' paths point at the new
                            // file. Both the new and the old path are broadcast.
                            String path = folderPath + newFileName;
                            RecorderService.setFilePath(path);
                            RecordServiceWAV.setFileName(path);
                            UtilsFun.sendBroadcastFile(context, path);

                            UtilsFun.sendBroadcastFile(context, filePath);

                            Toast.makeText(
                                    MainActivity.this,
                                    getString(R.string.save) + " " + path
                                            + " "
                                            + getString(R.string.name_copy),
                                    Toast.LENGTH_SHORT).show();
                            // Lowers the prefix counter by one with a floor of zero, so 5 becomes
                            // 4 and 0 stays 0. generateFileName raised it when the name was made.
                            int countPrefixFile = SoundRecorderPreferenceActivity.getCountPrefixFile(context) - 1 >= 0 ? SoundRecorderPreferenceActivity.getCountPrefixFile(context) - 1 : 0;
                            SoundRecorderPreferenceActivity.setCountPrefixFile(
                                    context,
                                    countPrefixFile);
                        }
                        dialogRename.dismiss();
                    }
                }
            }
        });

        // Broadcasts the dialog's path and the current service path, then closes the dialog
        // without renaming.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilsFun.sendBroadcastFile(context, filePath);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(newNamex.getWindowToken(), 0);

                UtilsFun.sendBroadcastFile(context, RecorderService.getFilePath());

                dialogRename.dismiss();
            }
        });
        dialogRename.show();

        // Forces the soft keyboard open so the name can be edited straight away.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Reads the encoder settings from preferences and logs the supported sample rates. It then
     * replaces the recorder created in onCreate with a new one and resets the time calculator
     * before starting. The recorder receives the base name and ".mp3" separately.
     */
    private boolean startMp3Recording(String savePath, String filename) {
        int channels = SoundRecorderPreferenceActivity.getMode(this);
        int samplingRate = SoundRecorderPreferenceActivity.getSampleRate(this);
        int bitrate = SoundRecorderPreferenceActivity.getBitrate(this);
        int quality = SoundRecorderPreferenceActivity.getQuality(this);
        float scale = SoundRecorderPreferenceActivity.getScale(this);
        checkSampleRates(1);
        checkSampleRates(2);
        recorder = new Recorder(this);
        timeCalculator.reset();
        timeCalculator.setBitRate(bitrate, samplingRate);
        boolean recordStart = recorder
                .startRecording(filename, ".mp3", fileSizeLimit,
                        channels, samplingRate, bitrate, quality, scale,
                        false);
        if (fileSizeLimit != -1)
            timeCalculator.setFileSizeLimit(recorder.sampleFile(), fileSizeLimit);
        return recordStart;
    }

    /**
     * Clears the pause flags and resumes the WAV service when WAV is selected. It then restarts
     * the timer, stops the blink and shows the recording buttons. startRecording also calls it to
     * enter the running state.
     */
    private void resumeRecording() {
        RecorderService.paused = false;
        RecorderService.recordingState = RecorderService.STATE_START;
        visualizer.setPaused(false);
        if (SoundRecorderPreferenceActivity.getIsWav(context)) {
            RecordServiceWAV.sendResumeIntent(this);
        }
        startTimer();
        scheduleBlink(1);
        pauseButton.setVisibility(ImageView.VISIBLE);
        recordButton.setImageResource(R.drawable.recordbutton);
    }

    /**
     * Each tick runs on the UI thread. It shows the elapsed time and the size for that time. If
     * the save folder has vanished during a recording, the recording is stopped and the time is
     * reset. Otherwise the storage line is refreshed and the second count rises by one.
     */
    private void startTimer() {
        if (recordTimer != null) recordTimer.cancel();
        recordTimer = null;
        if (recordTimerTask != null) {
            recordTimerTask.cancel();
            recordTimerTask = null;
        }
        recordTimer = new Timer();
        recordTimerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timeText.setText(AdPolicy.formatDuration(RecorderService.elapsedSeconds));
                        sizeText.setText(formatFileSize(UtilsFun.getFileSize(context, RecorderService.elapsedSeconds)));
                        if (RecorderService.isRecording() && !UtilsFun.folderIsExists()) {
                            stopRecording();
                            timeText.setText("00:00");
                        } else {
                            updateStorageInfo();
                            RecorderService.elapsedSeconds++;
                        }
                    }
                });
            }
        };
        // The first tick runs at once and then every 1000 ms. So RecorderService.elapsedSeconds is the
        // number of whole seconds shown.
        recordTimer.scheduleAtFixedRate(recordTimerTask, 0, 1000);
    }

    /**
     * OK opens the app settings screen when a "don't ask again" denial was saved. Otherwise it
     * asks again with the plain request code, so a grant there does not start recording by itself.
     * No closes the activity.
     */
    private void showPermissionDeniedDialog() {
        new AlertDialog.Builder(context)
                .setTitle(getString(R.string.sms_warning))
                .setMessage(getString(R.string.no_record_permission))
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferences sp = getSharedPreferences(prefsName,
                                        Context.MODE_PRIVATE);
                                if (sp.getInt(extractDeniedKey, 0) == PackageManager.PERMISSION_DENIED) {
                                    Intent intent = new Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(),
                                            null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, settingsRequestCode);
                                } else {
                                    ensurePermissions(activity, PERMISSION_REQUEST_CODE);
                                }
                            }
                        })
                .setNegativeButton(android.R.string.no,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    /**
     * For 5242880 bytes the top set bit is 22, so unitIndex is 2 and the text is "5.0 MB".
     * Long.MAX_VALUE reaches index 6, "E".
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        // Picks the unit by bit length: 63 minus the leading zeros is the index of the top set
        // bit, and each 10 bits is one step of 1024. For 1536, the top bit is 10, so unitIndex is 1
        // and the text is "1.5 KB". Sizes under 1024, including negative ones, return early as
        // plain bytes, so index 0 of the unit string is never used.
        int unitIndex = (63 - Long.numberOfLeadingZeros(size)) / 10;
        // Locale.US keeps the decimal point as "." whatever the device language is. Dividing by 1L
        // shifted left by unitIndex*10 scales the size to the chosen unit.
        return String.format(Locale.US, "%.1f %sB", (double) size / (1L << (unitIndex * 10)), " KMGTPE".charAt(unitIndex));
    }

    /**
     * Replaces all renderers with a single LineRenderer. The flag is passed on to that renderer.
     */
    private void setupVisualizer(boolean drawCenterLine) {
        visualizer.clearRenderers();
        final LineRenderer lineRenderer = new LineRenderer(this, 20, drawCenterLine);
        visualizer.addRenderer(lineRenderer);
    }

    /**
     * Frames are ignored while the screen is in the background. Otherwise the renderer is rebuilt
     * for each frame and the bytes are drawn. A drawing exception is printed and the frame is
     * dropped.
     */
    public void onAudioData(byte[] bytes) {
        if (inBackground) return;
        visualizer.clearRenderers();
        this.setupVisualizer(true);
        try {
            visualizer.updateVisualizer(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the screen created most recently, even after that screen has been destroyed.
     */
    public static MainActivity getInstance() {
        return instance;

    }

    /**
     * Only logs. AudioRecord.getMinBufferSize returns a positive size for supported combinations
     * and a negative error code otherwise, so only rates with a positive buffer are logged.
     */
    private void checkSampleRates(int channelCount) {
        int[] sampleRates = new int[]{8000, 11025, 16000, 22050, 44100};
        for (int samplingRate : sampleRates) {
            // A channel count of 1 is checked in mono and any other count in stereo, both as
            // 16-bit PCM.
            int bufferSize = (channelCount == 1) ? AudioRecord
                    .getMinBufferSize(samplingRate, AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT) : AudioRecord
                    .getMinBufferSize(samplingRate,
                            AudioFormat.CHANNEL_IN_STEREO,
                            AudioFormat.ENCODING_PCM_16BIT);
            if (bufferSize > 0) {
                Log.d("rate: " + channelCount, "" + samplingRate);
            }
        }
    }

    /**
     * The flag lives in RecorderService, so updateStorageInfo and onResume share it. While it is
     * set, updateStorageInfo skips measuring.
     */
    public void markFreeSpaceUnknown() {
        RecorderService.isCantCalFreeSpace = true;
        storageText.setVisibility(View.INVISIBLE);
    }

    public void markFreeSpaceKnown() {
        RecorderService.isCantCalFreeSpace = false;
        storageText.setVisibility(View.VISIBLE);
    }

    /**
     * Opens this app's details screen. If no activity handles that, the general application list
     * opens instead.
     */
    public void openAppSettings() {
        String packageName = getApplicationContext().getPackageName();
        try {
            Intent intent = new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + packageName);
            intent.setData(uri);
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(
                    Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
        }
    }

    /**
     * Cancels this app's notification with the fixed id given here.
     */
    private void cancelNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(62198738);
    }

    /**
     * Runs when the conflict broadcast arrives. It resets the buttons, timer and visualizer and
     * deletes the file of the current format, taking the path from the WAV service for WAV and
     * from RecorderService for MP3. It then shows an alert with the delete_file_fail text.
     */
    private void discardRecording() {
        pauseButton.setVisibility(ImageView.INVISIBLE);
        playButton.setVisibility(ImageView.INVISIBLE);
        recordButton.setBackgroundResource(R.drawable.start_record);
        RecorderService.recordingState = RecorderService.STATE_START;
        try {
            // A null timer throws here. The exception is swallowed, which also skips the
            // elapsedSeconds reset.
            recordTimer.cancel();
            RecorderService.elapsedSeconds = 0;
        } catch (Exception e) {
        }
        visualizer.clearRenderers();
        visualizer.setPaused(false);
        String deleteFilePath;
        if (SoundRecorderPreferenceActivity.getIsWav(context)) {
            deleteFilePath = RecordServiceWAV.getFileName();
            RecorderService.recordingState = RecorderService.STATE_START;
            RecorderService.setRecording(false);
            playButton.setVisibility(ImageView.INVISIBLE);
            timeText.setText("00:00");
            sizeText.setText("0 " + "Kb");
            cancelNotification();
        } else {
            deleteFilePath = RecorderService.getFilePath();
        }
        File file = new File(deleteFilePath);
        if (file.exists()) {
            file.delete();
        }
        String deleteFileError = getResources().getString(R.string.delete_file_fail);
        showAlert(context.getString(R.string.error), deleteFileError);
    }

    /**
     * Sets the screen to the stopped state with play visible. It touches neither the timer nor the
     * file.
     */
    private void resetToStoppedState() {
        pauseButton.setVisibility(ImageView.INVISIBLE);
        playButton.setVisibility(ImageView.VISIBLE);
        recordButton.setImageResource(R.drawable.start_record);
        RecorderService.recordingState = RecorderService.STATE_START;
        visualizer.clearRenderers();
        visualizer.setPaused(false);
    }

    /**
     * Only the first matching extra is handled, in this order. is_recording is passed to
     * recorder.setState as 1 for true and 0 for false, and error_code to recorder.setError. The
     * incoming-call extra stops the MP3 recording and cancels the timer.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public synchronized void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (intent.hasExtra("is_recording")) {
                boolean isRecording = intent.getBooleanExtra("is_recording", false);
                int state = isRecording ? 1 : 0;
                recorder.setState(state);
            } else if (intent.hasExtra("error_code")) {
                int errorCode = intent.getIntExtra("error_code", 0);
                recorder.setError(errorCode);
            } else if (intent.hasExtra("is_imcoming_call")) {
                stopRecordingInternal();
                if (recordTimer != null) recordTimer.cancel();
            }
        }
    };

    /**
     * A non-empty path from the service becomes the current file path. A null or empty path
     * cancels the notification instead.
     */
    private BroadcastReceiver pathReceiver = new BroadcastReceiver() {
        @Override
        public synchronized void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            Bundle extras = intent.getExtras();
            String path = extras.getString(IntentKeys.EXTRA_FILE_PATH);
            if (path != null && path.length() > 0) {
                RecorderService.setFilePath(path);
            } else {
                cancelNotification();
            }
        }
    };

    /**
     * Returns a free base name, without folder or extension, or null. In prefix mode, the stored
     * counter is raised by one at once. Names are then tried from the old count upward, with count
     * 0 meaning the bare prefix. For a counter of 3 where "rec_3" exists and "rec_4" does not,
     * "rec_4" is returned. Date mode tries the timestamp and then _1 to _9.
     */
    private String generateFileName() {
        String savePath = SoundRecorderPreferenceActivity.getSavePath(context);
        if (!ensureDirectory(savePath)) return null;
        String ext = SoundRecorderPreferenceActivity.getIsWav(context) ? ".wav" : ".mp3";
        if (SoundRecorderPreferenceActivity.getIsPrefix(context)) {
            int prefixCount = SoundRecorderPreferenceActivity
                    .getCountPrefixFile(context);
            SoundRecorderPreferenceActivity.setCountPrefixFile(context,
                    prefixCount + 1);
            String prefix = SoundRecorderPreferenceActivity.getPrefixFile(context);
            int count = prefixCount;
            // Gives up after count 10000 and falls through to return null.
            while (count <= 10000) {
                String filename = "";
                if (count > 0) {
                    filename = prefix + "_" + count + ext;
                    lastFileName = prefix + "_" + count;
                    filename = savePath + "/" + filename;
                } else {
                    filename = prefix + ext;
                    lastFileName = prefix;
                    filename = savePath + "/" + filename;
                }
                try {
                    // Existence is tested by opening the file read-only. Opening fails for a
                    // missing file, which ends the search with that name.
                    new RandomAccessFile(new File(
                            filename), "r").close();
                    count++;
                } catch (Exception e) {
                    return lastFileName;
                }
            }
        } else {
            SimpleDateFormat dateformat = new SimpleDateFormat(
                    "yyyy_MM_dd_HH_mm_ss", Locale.US);
            String dateName = dateformat.format(new Date());
            int count = 0;
            while (count < 10) {
                String filename;
                if (count > 0) {
                    filename = savePath + "/" + dateName + "_" + count + ext;
                    lastFileName = dateName + "_" + count;
                } else {
                    filename = savePath + "/" + dateName + ext;
                    lastFileName = dateName;
                }
                try {
                    new RandomAccessFile(new File(
                            filename), "r").close();
                    count++;
                } catch (Exception e) {
                    return lastFileName;
                }
            }
        }
        return null;
    }

    /**
     * Tries mkdirs, and if the folder is still missing, tries again and also runs the SD card
     * folder setup. If it still does not exist, the path dialog is shown and false is returned,
     * which makes generateFileName return null.
     */
    private boolean ensureDirectory(String path) {
        File file = new File(path);
        file.mkdirs();
        if (!file.exists()) {
            file.mkdirs();
            UtilsFun.createFolderExtSDCard(context, sdCardPath);
        }
        boolean exists = file.exists();
        if (!exists) {
            showPathDialog();
        }
        return exists;
    }

    /**
     * Places the image at the record button's screen position, shifted right by half the image
     * width, then slides it toward the list button. With the record button at (300, 1200) and the
     * list at (40, 1300), 200 wide and 120 high, deltaX is -(300-40-50) = -210 and deltaY is
     * -(1200-1300+40) = 60.
     */
    private void animateToList(ImageView imageView) {
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        imageParams.setMargins(recordButtonLocation[0] + imageView.getWidth() / 2,
                recordButtonLocation[1],
                0,
                0);
        imageView.setLayoutParams(imageParams);
        int deltaX = -(recordButtonLocation[0] - listLayoutLocation[0] - listLayout.getWidth() / 4);
        int deltaY = -(recordButtonLocation[1] - listLayoutLocation[1] + listLayout.getHeight() / 3);
        animateTranslate(imageView, deltaX, deltaY);
    }

    /**
     * Shows the image and moves it over 1000 ms. With fill-after off, the view returns to its
     * laid-out place when the move ends.
     */
    private void animateTranslate(ImageView imageView, int deltaX, int deltaY) {
        imageView.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(
                0,
                deltaX,
                0,
                deltaY);
        animation.setDuration(1000);
        animation.setFillAfter(false);
        animation.setAnimationListener(new ViewAnimationListener(context, imageView));
        imageView.startAnimation(animation);
    }

    /**
     * The ad unit id comes from resources. The view is built on the application context, so it
     * holds no reference to this activity.
     */
    private AdView createLargeAd(Context context, AdListener listener) {
        String adUnitId = context.getString(R.string.exit_banner_id);
        return createLargeAdUnit(context.getApplicationContext(), adUnitId, listener);
    }

    /**
     * The view stays hidden until its listener shows it on load. It uses the shared static
     * request.
     */
    private AdView createLargeAdUnit(Context context, String adUnitId, AdListener listener) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.LARGE_BANNER);
        adView.setAdUnitId(adUnitId);
        adView.loadAd(adRequest);
        if (listener != null) adView.setAdListener(listener);
        adView.setVisibility(View.GONE);
        return adView;
    }

    /**
     * The rename-dialog banner is built the same way, with the standard banner size.
     */
    private AdView createSmallAd(Context context, AdListener listener) {
        String adUnitId = context.getString(R.string.rename_banner_id);
        return createSmallAdUnit(context.getApplicationContext(), adUnitId, listener);
    }

    private AdView createSmallAdUnit(Context context, String adUnitId, AdListener listener) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnitId);
        adView.loadAd(adRequest);
        if (listener != null) adView.setAdListener(listener);
        adView.setVisibility(View.GONE);
        return adView;
    }

    /**
     * The listener shows the exit banner when an ad loads and hides it when loading fails.
     */
    private void loadLargeAd() {
        largeAdView = createLargeAd(this, new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                if (largeAdView != null) {
                    largeAdView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (largeAdView != null) {
                    largeAdView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The listener shows the rename banner when an ad loads and hides it when loading fails.
     */
    private void loadSmallAd() {
        smallAdView = createSmallAd(this, new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                if (smallAdView != null) {
                    smallAdView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (smallAdView != null) {
                    smallAdView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Kept in a field so the OK handler can dismiss this dialog before finishing.
     */
    private AlertDialog exitDialog;

    /**
     * The exit dialog stores its rate-app checkbox here, rewriting the value on each change.
     */
    private final String exitPrefsName = "EXIT_APP_PREF_voice_recorder";
    private final String exitSelectedKey = "EXIT_APP_SEL_voice_recorder";

    /**
     * Builds the exit dialog with the large banner attached. OK dismisses it and closes the
     * activity. Cancel only closes the dialog.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.exit);
        View exitLayout = getLayoutInflater().inflate(R.layout.exit_dialog, null);
        final CheckBox checkBoxRateApp = (CheckBox) exitLayout.findViewById(R.id.chkRateApp);
        LinearLayout bannerLayout = (LinearLayout) exitLayout.findViewById(R.id.exitBannerLayout);
        attachAdView(bannerLayout, largeAdView);
        checkBoxRateApp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SharedPreferences settings = getSharedPreferences(exitPrefsName, MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean(exitSelectedKey, isChecked);
                editor.apply();
            }
        });
        builder.setView(exitLayout);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                exitDialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        exitDialog = builder.create();
        exitDialog.show();
    }

    /**
     * An AdView can have only one parent. Its old parent is emptied of all children, not just the
     * ad, before the target group is cleared and gets the ad. A null ad does nothing, and any
     * exception is ignored.
     */
    public static void attachAdView(ViewGroup viewGroup, AdView adView) {
        if (adView == null) {
            return;
        }
        try {
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeAllViews();
            }
            viewGroup.setVisibility(View.VISIBLE);
            viewGroup.removeAllViews();
            viewGroup.addView(adView);
        } catch (Exception e) {
        }
    }

    /**
     * Pairs with onStart, so each visible period holds at most one binding of each service.
     */
    @Override
    protected void onStop() {
        super.onStop();
        unbindRecordingServices();
    }

    /**
     * Binds the service for the currently selected format each time the screen becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        bindRecordingServices();
    }

    private boolean mp3Bound = false;
    private boolean wavBound = false;

    /**
     * On connection it keeps the service reference and starts its foreground state. On
     * disconnection it stops that state. The flag mirrors the binding.
     */
    private ServiceConnection mp3Connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            RecorderService.Binder recorderBinder = (RecorderService.Binder) binder;
            recorderService = recorderBinder.getService();
            recorderService.startFgr();
            mp3Bound = true;
            Log.d("MainActivity", "Dev: Mp3 onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            recorderService.stopFgr();
            mp3Bound = false;
            Log.d("MainActivity", "Dev: Mp3 onServiceDisconnected");
        }
    };

    /**
     * The WAV service enters its foreground state on connection. Its notification is cancelled on
     * disconnection.
     */
    private ServiceConnection wavConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            RecordServiceWAV.LocalBinder localBinder = (RecordServiceWAV.LocalBinder) binder;
            wavService = localBinder.getService();
            wavService.startForegroundCompat();
            wavBound = true;
            Log.d("MainActivity", "Dev: Wav onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            wavService.cancelNotification();
            wavBound = false;
            Log.d("MainActivity", "Dev: Wav onServiceDisconnected");
        }
    };

    /**
     * Binds only the service for the current format. Each intent is first passed to
     * AdPolicy.startBeforeBind. BIND_AUTO_CREATE creates the service if needed, and the flag
     * records whether bindService accepted the binding.
     */
    private void bindRecordingServices() {
        if (SoundRecorderPreferenceActivity.getIsWav(context)) {
            Intent wavIntent = new Intent(context, RecordServiceWAV.class);
            AdPolicy.startBeforeBind(context, wavIntent);
            wavBound = bindService(wavIntent, wavConnection, BIND_AUTO_CREATE);
        } else {
            Intent mp3Intent = new Intent(context, RecorderService.class);
            AdPolicy.startBeforeBind(context, mp3Intent);
            mp3Bound = bindService(mp3Intent, mp3Connection, BIND_AUTO_CREATE);
        }
    }

    private void unbindRecordingServices() {
        // The flags are set when bindService accepts the binding, so a binding is undone even if
        // its connection has not arrived yet. Unbinding one that was never bound throws
        // IllegalArgumentException.
        if (mp3Bound) {
            unbindService(mp3Connection);
            mp3Bound = false;
        }
        if (wavBound) {
            unbindService(wavConnection);
            wavBound = false;
        }
    }
}
