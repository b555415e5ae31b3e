/*
 * Settings screen, plus the static accessors through which every screen reads and writes one
 * private SharedPreferences file. Each row on the screen opens a single-choice dialog, flips a
 * toggle, or starts another activity. A pick is saved immediately with apply, and updateViews then
 * redraws every row from storage. The location and file-name rows return through onActivityResult:
 * the chosen folder is saved and also copied into RecorderService's shared static field. The list,
 * player and counter values kept here are only stored and read; this screen shows none of them.
 */
package com.android.misoundrecorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.media.bestrecorder.audiorecorder.PrefixNameActivity;
import com.media.bestrecorder.audiorecorder.treeview.TreeViewActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The settings screen, and the settings every other screen reads through the static getters.
 */
public class SoundRecorderPreferenceActivity extends Activity {
    /**
     * Every setting lives in this one file, and the key names stay private, so other code reaches
     * the values only through the getters and setters below.
     */
    private static final String PREFS_NAME = "sound_recorder_settings";

    private static final String KEY_IS_WAV = "is_wav";
    private static final String KEY_BITRATE = "bitrate";
    private static final String KEY_SAMPLE_RATE = "sample_rate";
    private static final String KEY_MODE = "mode";
    private static final String KEY_QUALITY = "quality";
    private static final String KEY_SCALE = "scale";
    private static final String KEY_SAVE_PATH = "save_path";
    private static final String KEY_PATH_OLD_1 = "path_old_1";
    private static final String KEY_PATH_OLD_2 = "path_old_2";
    private static final String KEY_PATH_OLD_3 = "path_old_3";
    private static final String KEY_IS_PREFIX = "is_prefix";
    private static final String KEY_PREFIX_FILE = "prefix_file";
    private static final String KEY_COUNT_PREFIX_FILE = "count_prefix_file";
    private static final String KEY_ASK_FOR_NEW_NAME = "ask_for_new_name";
    private static final String KEY_KEEP_SCREEN_ON = "keep_screen_on";
    /**
     * Holds the hide-notification flag used by getHideNotification and setHideNotification; true
     * means hidden.
     */
    private static final String KEY_KEEP_NOTIFICATION = "keep_notification";
    private static final String KEY_TOGGLE_TRASH = "toggle_trash";
    /**
     * Holds the number of days for the recycle bin, not a size.
     */
    private static final String KEY_SIZE_FILE_TRASH = "size_file_trash";
    private static final String KEY_SORT_TYPE = "sort_type";
    private static final String KEY_SORT_ASCENDING = "sort_ascending";
    private static final String KEY_SORT_DIRECTION = "sort_direction";
    private static final String KEY_AUTO_NEXT = "auto_next";
    private static final String KEY_AUTO_REPEAT = "auto_repeat";
    private static final String KEY_SPEED_PLAY = "speed_play";
    private static final String KEY_COUNT_SHOW_ADS = "count_show_ads";
    private static final String KEY_COUNT_SHOW_ADS_LIST_VIEW = "count_show_ads_list_view";

    /**
     * Tells onActivityResult which of the two launched screens is returning.
     */
    private static final int REQUEST_LOCATION = 1;
    private static final int REQUEST_FILE_NAME = 2;

    /**
     * A dialog shows these values in array order and stores the value at the tapped index. A
     * stored value that is not in the array gives index -1, so the dialog opens with no row
     * checked. For example, the default bitrate 128 is at index 3.
     */
    private static final int[] BITRATES = {16, 32, 64, 128, 160};
    private static final int[] SAMPLE_RATES = {11025, 16000, 22050, 44100};
    /**
     * Kept in the same order as the mono and stereo labels built for the channels dialog, because
     * the tapped index is used directly.
     */
    private static final int[] CHANNELS = {AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO};
    private static final int[] TRASH_DAYS = {7, 15, 30, 60};

    private Context context;
    private TextView formatValue;
    private LinearLayout bitrateRow;
    private TextView bitrateValue;
    private TextView sampleRateValue;
    private TextView channelsValue;
    private TextView locationValue;
    private TextView fileNameValue;
    private TextView keepScreenToggle;
    private TextView hideNotificationToggle;
    private TextView trashToggle;
    private LinearLayout trashDaysRow;
    private TextView trashDaysValue;
    /**
     * Computed once when the screen opens, so the example name and the value passed to
     * PrefixNameActivity stay the same while the screen is open.
     */
    private String timerValue;
    /**
     * Only the text shown on the file-name row; this screen never writes it to preferences.
     */
    private String fileNameLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sound_recorder_preference);
        // Kept in a field so the anonymous listeners below can pass this activity to the static
        // accessors.
        context = this;

        // The same timestamp form MainActivity gives a recording when no prefix is set.
        timerValue = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US).format(new Date());
        // With a prefix set, the row shows the stored prefix; otherwise it shows the example title
        // followed by the timestamp.
        if (getIsPrefix(this)) {
            fileNameLabel = getPrefixFile(this);
        } else {
            fileNameLabel = getString(R.string.example_title) + " " + timerValue;
        }

        ImageView backButton = (ImageView) findViewById(R.id.pref_back);
        formatValue = (TextView) findViewById(R.id.pref_format_value);
        bitrateRow = (LinearLayout) findViewById(R.id.pref_bitrate);
        bitrateValue = (TextView) findViewById(R.id.pref_bitrate_value);
        sampleRateValue = (TextView) findViewById(R.id.pref_sample_rate_value);
        channelsValue = (TextView) findViewById(R.id.pref_channels_value);
        locationValue = (TextView) findViewById(R.id.pref_location_value);
        fileNameValue = (TextView) findViewById(R.id.pref_file_name_value);
        keepScreenToggle = (TextView) findViewById(R.id.pref_keep_screen);
        hideNotificationToggle = (TextView) findViewById(R.id.pref_hide_notification);
        trashToggle = (TextView) findViewById(R.id.pref_trash);
        trashDaysRow = (LinearLayout) findViewById(R.id.pref_trash_days);
        trashDaysValue = (TextView) findViewById(R.id.pref_trash_days_value);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.pref_format).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] labels = {getString(R.string.pref_format_mp3), getString(R.string.pref_format_wav)};
                // Index 1 is WAV, so the dialog opens checked on WAV when that is stored, and
                // choosing index 1 stores true.
                showChoiceDialog(R.string.pref_format_title, labels, getIsWav(context) ? 1 : 0,
                        new ChoiceListener() {
                            @Override
                            public void onChoice(int which) {
                                setIsWav(context, which == 1);
                            }
                        });
            }
        });
        bitrateRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] labels = new String[BITRATES.length];
                for (int i = 0; i < BITRATES.length; i++) {
                    labels[i] = getString(R.string.pref_bitrate_value, BITRATES[i]);
                }
                // The current bitrate's position in BITRATES decides which row starts checked.
                showChoiceDialog(R.string.pref_bitrate_title, labels, indexOf(BITRATES, getBitrate(context)),
                        new ChoiceListener() {
                            @Override
                            public void onChoice(int which) {
                                setBitrate(context, BITRATES[which]);
                            }
                        });
            }
        });
        findViewById(R.id.pref_sample_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] labels = new String[SAMPLE_RATES.length];
                for (int i = 0; i < SAMPLE_RATES.length; i++) {
                    labels[i] = getString(R.string.pref_sample_rate_value, SAMPLE_RATES[i]);
                }
                showChoiceDialog(R.string.pref_sample_rate_title, labels, indexOf(SAMPLE_RATES, getSampleRate(context)),
                        new ChoiceListener() {
                            @Override
                            public void onChoice(int which) {
                                setSampleRate(context, SAMPLE_RATES[which]);
                            }
                        });
            }
        });
        findViewById(R.id.pref_channels).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] labels = {getString(R.string.pref_channel_mono), getString(R.string.pref_channel_stereo)};
                showChoiceDialog(R.string.pref_channels_title, labels, indexOf(CHANNELS, getMode(context)),
                        new ChoiceListener() {
                            @Override
                            public void onChoice(int which) {
                                setMode(context, CHANNELS[which]);
                            }
                        });
            }
        });
        findViewById(R.id.pref_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked folder comes back under the "location path" extra.
                startActivityForResult(new Intent(context, TreeViewActivity.class), REQUEST_LOCATION);
            }
        });
        findViewById(R.id.pref_file_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PrefixNameActivity.class);
                // The screen's timestamp is handed over as "value_timer", so that screen can build
                // its example from the same time.
                intent.putExtra("value_timer", timerValue);
                startActivityForResult(intent, REQUEST_FILE_NAME);
            }
        });
        keepScreenToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles have no dialog: the stored value is flipped and the row redrawn at once.
                setKeepScreenOn(context, !getKeepScreenOn(context));
                updateViews();
            }
        });
        hideNotificationToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHideNotification(context, !getHideNotification(context));
                updateViews();
            }
        });
        trashToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setToggleTrash(context, !getToggleTrash(context));
                updateViews();
            }
        });
        trashDaysRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] labels = new String[TRASH_DAYS.length];
                for (int i = 0; i < TRASH_DAYS.length; i++) {
                    labels[i] = getString(R.string.pref_trash_days_value, TRASH_DAYS[i]);
                }
                showChoiceDialog(R.string.pref_trash_days_title, labels, indexOf(TRASH_DAYS, getTrashDays(context)),
                        new ChoiceListener() {
                            @Override
                            public void onChoice(int which) {
                                setTrashDays(context, TRASH_DAYS[which]);
                            }
                        });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawn on every resume, so values changed by another screen show up when returning
        // here.
        updateViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from either screen without a choice gives RESULT_CANCELED and changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_LOCATION) {
            String path = data.getStringExtra("location path");
            setSavePath(this, path);
            // Copied into the static field as well, so RemainingTimeCalculator measures the new
            // folder without rereading preferences.
            RecorderService.pathLocationTemp = path;
        } else if (requestCode == REQUEST_FILE_NAME) {
            // Only the displayed label changes from this result; nothing is stored here.
            fileNameLabel = data.getStringExtra("prefix_name");
        }
        updateViews();
    }

    /**
     * Rereads every value from preferences instead of caching it, so it is called after any
     * change.
     */
    private void updateViews() {
        boolean isWav = getIsWav(this);
        formatValue.setText(isWav ? R.string.pref_format_wav : R.string.pref_format_mp3);
        bitrateValue.setText(getString(R.string.pref_bitrate_value, getBitrate(this)));
        // WAV is plain PCM, so the MP3 bitrate does not apply to it.
        bitrateRow.setEnabled(!isWav);
        bitrateRow.setAlpha(isWav ? 0.5f : 1.0f);
        sampleRateValue.setText(getString(R.string.pref_sample_rate_value, getSampleRate(this)));
        channelsValue.setText(getMode(this) == AudioFormat.CHANNEL_IN_STEREO
                ? R.string.pref_channel_stereo : R.string.pref_channel_mono);
        locationValue.setText(getSavePath(this));
        fileNameValue.setText(fileNameLabel);
        showToggle(keepScreenToggle, getKeepScreenOn(this));
        showToggle(hideNotificationToggle, getHideNotification(this));
        boolean trash = getToggleTrash(this);
        showToggle(trashToggle, trash);
        trashDaysValue.setText(getString(R.string.pref_trash_days_value, getTrashDays(this)));
        // With the recycle bin off, the days row is disabled and dimmed, but its stored value is
        // kept.
        trashDaysRow.setEnabled(trash);
        trashDaysRow.setAlpha(trash ? 1.0f : 0.5f);
    }

    private void showToggle(TextView toggle, boolean on) {
        // Only the right-hand drawable is set, and it switches between the on and off icons; the
        // other three slots are cleared.
        toggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, on ? R.drawable.ic_on : R.drawable.ic_off, 0);
    }

    private void showChoiceDialog(int titleId, String[] labels, int checked, final ChoiceListener listener) {
        // There is no OK button: tapping an item saves it and closes the dialog, while Cancel
        // closes it without a change.
        new AlertDialog.Builder(this)
                .setTitle(titleId)
                .setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The value is saved before updateViews runs. apply changes the in-memory
                        // preferences at once, so the redraw already reads the new choice.
                        listener.onChoice(which);
                        dialog.dismiss();
                        updateViews();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private interface ChoiceListener {
        void onChoice(int which);
    }

    /**
     * A linear search that returns the first matching index, or -1 when the value is absent.
     */
    private static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }

    private static SharedPreferences prefs(Context context) {
        // Android caches the preferences object by name, so calling this on every access reopens
        // nothing.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each setter opens its own editor and applies it, so every setter is a separate write.
     */
    private static SharedPreferences.Editor edit(Context context) {
        return prefs(context).edit();
    }

    // Recording

    public static boolean getIsWav(Context context) {
        return prefs(context).getBoolean(KEY_IS_WAV, false);
    }

    public static void setIsWav(Context context, boolean isWav) {
        edit(context).putBoolean(KEY_IS_WAV, isWav).apply();
    }

    /** MP3 bitrate in kbit/s. */
    public static int getBitrate(Context context) {
        // The default, 128 kbit/s, is one of the BITRATES choices.
        return prefs(context).getInt(KEY_BITRATE, 128);
    }

    public static void setBitrate(Context context, int bitrate) {
        edit(context).putInt(KEY_BITRATE, bitrate).apply();
    }

    /** Sample rate in Hz. */
    public static int getSampleRate(Context context) {
        // The default, 44100 Hz, is the last of the SAMPLE_RATES choices.
        return prefs(context).getInt(KEY_SAMPLE_RATE, 44100);
    }

    public static void setSampleRate(Context context, int sampleRate) {
        edit(context).putInt(KEY_SAMPLE_RATE, sampleRate).apply();
    }

    /** AudioFormat.CHANNEL_IN_MONO (16) or AudioFormat.CHANNEL_IN_STEREO (12). */
    public static int getMode(Context context) {
        return prefs(context).getInt(KEY_MODE, AudioFormat.CHANNEL_IN_MONO);
    }

    public static void setMode(Context context, int mode) {
        edit(context).putInt(KEY_MODE, mode).apply();
    }

    /** MP3 encoder quality, 0 (best) to 9 (fastest). */
    public static int getQuality(Context context) {
        return prefs(context).getInt(KEY_QUALITY, 5);
    }

    /** Gain applied to the microphone samples before encoding. */
    public static float getScale(Context context) {
        return prefs(context).getFloat(KEY_SCALE, 1.0f);
    }

    // Save location

    public static String getPathDefault(Context context) {
        // The default is a folder, named by a string resource, directly under the external storage
        // root.
        return Environment.getExternalStorageDirectory().toString() + "/"
                + context.getResources().getString(R.string.setting_time_a);
    }

    public static String getSavePath(Context context) {
        // When nothing was ever saved, the default is worked out again on each call and is not
        // stored.
        String path = prefs(context).getString(KEY_SAVE_PATH, null);
        return path != null ? path : getPathDefault(context);
    }

    /**
     * A new save path pushes the current one into the earlier paths (the last of three drops out),
     * so the list screen still finds the recordings made there.
     */
    public static void setSavePath(Context context, String path) {
        // Example: with A saved, B as the first earlier path and C as the second, setting D stores
        // D, with A first, B second and C third, and the old third path is lost. Setting A again
        // while A is saved shifts nothing and only rewrites A.
        String current = getSavePath(context);
        SharedPreferences.Editor editor = edit(context);
        if (!current.equals(path)) {
            // The getters read the stored values, not this editor's pending ones, so each shift
            // copies the value as it was before this call, whatever the order of these puts.
            editor.putString(KEY_PATH_OLD_3, getPathOld_2(context));
            editor.putString(KEY_PATH_OLD_2, getPathOld_1(context));
            editor.putString(KEY_PATH_OLD_1, current);
        }
        editor.putString(KEY_SAVE_PATH, path).apply();
    }

    public static String getPathOld_1(Context context) {
        return prefs(context).getString(KEY_PATH_OLD_1, null);
    }

    public static String getPathOld_2(Context context) {
        return prefs(context).getString(KEY_PATH_OLD_2, null);
    }

    public static String getPathOld_3(Context context) {
        return prefs(context).getString(KEY_PATH_OLD_3, null);
    }

    // File name

    public static boolean getIsPrefix(Context context) {
        return prefs(context).getBoolean(KEY_IS_PREFIX, false);
    }

    public static void setIsPrefix(Context context, boolean isPrefix) {
        edit(context).putBoolean(KEY_IS_PREFIX, isPrefix).apply();
    }

    public static String getPrefixFile(Context context) {
        // Without a stored prefix, the default comes from a string resource.
        return prefs(context).getString(KEY_PREFIX_FILE,
                context.getResources().getString(R.string.pref_default_prefix));
    }

    public static void setPrefixFile(Context context, String prefix) {
        edit(context).putString(KEY_PREFIX_FILE, prefix).apply();
    }

    /** The number the next prefixed name takes; a new prefix starts again at 1. */
    public static int getCountPrefixFile(Context context) {
        return prefs(context).getInt(KEY_COUNT_PREFIX_FILE, 1);
    }

    public static void setCountPrefixFile(Context context, int count) {
        edit(context).putInt(KEY_COUNT_PREFIX_FILE, count).apply();
    }

    public static boolean getAskForNewName(Context context) {
        return prefs(context).getBoolean(KEY_ASK_FOR_NEW_NAME, false);
    }

    public static void setAskForNewName(Context context, boolean ask) {
        edit(context).putBoolean(KEY_ASK_FOR_NEW_NAME, ask).apply();
    }

    // General

    public static boolean getKeepScreenOn(Context context) {
        return prefs(context).getBoolean(KEY_KEEP_SCREEN_ON, false);
    }

    public static void setKeepScreenOn(Context context, boolean keepScreenOn) {
        edit(context).putBoolean(KEY_KEEP_SCREEN_ON, keepScreenOn).apply();
    }

    /** True when the recording notification is hidden. */
    public static boolean getHideNotification(Context context) {
        return prefs(context).getBoolean(KEY_KEEP_NOTIFICATION, false);
    }

    public static void setHideNotification(Context context, boolean hide) {
        edit(context).putBoolean(KEY_KEEP_NOTIFICATION, hide).apply();
    }

    /** True when deleted recordings go to the recycle bin. */
    public static boolean getToggleTrash(Context context) {
        // The recycle bin is on unless it has been turned off.
        return prefs(context).getBoolean(KEY_TOGGLE_TRASH, true);
    }

    public static void setToggleTrash(Context context, boolean trash) {
        edit(context).putBoolean(KEY_TOGGLE_TRASH, trash).apply();
    }

    /** Days a recording stays in the recycle bin. */
    public static int getTrashDays(Context context) {
        // The default, 30, is in TRASH_DAYS, so the days dialog opens with that row checked.
        return prefs(context).getInt(KEY_SIZE_FILE_TRASH, 30);
    }

    public static void setTrashDays(Context context, int days) {
        edit(context).putInt(KEY_SIZE_FILE_TRASH, days).apply();
    }

    // List and player

    /** 1 name, 2 size, 3 date, 4 duration. */
    public static int getSortType(Context context) {
        // The default, 3, sorts by date; getSortAscending defaults to false.
        return prefs(context).getInt(KEY_SORT_TYPE, 3);
    }

    public static void setSortType(Context context, int sortType) {
        edit(context).putInt(KEY_SORT_TYPE, sortType).apply();
    }

    public static boolean getSortAscending(Context context) {
        return prefs(context).getBoolean(KEY_SORT_ASCENDING, false);
    }

    public static void setSortAscending(Context context, boolean ascending) {
        edit(context).putBoolean(KEY_SORT_ASCENDING, ascending).apply();
    }

    public static void setSortDirection(Context context, boolean ascending) {
        edit(context).putBoolean(KEY_SORT_DIRECTION, ascending).apply();
    }

    public static boolean getAutoNext(Context context) {
        return prefs(context).getBoolean(KEY_AUTO_NEXT, false);
    }

    public static void setAutoNext(Context context, boolean autoNext) {
        edit(context).putBoolean(KEY_AUTO_NEXT, autoNext).apply();
    }

    public static boolean getAutoRepeat(Context context) {
        return prefs(context).getBoolean(KEY_AUTO_REPEAT, false);
    }

    public static void setAutoRepeat(Context context, boolean autoRepeat) {
        edit(context).putBoolean(KEY_AUTO_REPEAT, autoRepeat).apply();
    }

    public static float getSpeedPlay(Context context) {
        // 1.0 is normal playback speed and is the default.
        return prefs(context).getFloat(KEY_SPEED_PLAY, 1.0f);
    }

    public static void setSpeedPlay(Context context, float speed) {
        edit(context).putFloat(KEY_SPEED_PLAY, speed).apply();
    }

    // Counters

    public static int getCountShowAds(Context context) {
        // Starts at 0 until a caller stores a count.
        return prefs(context).getInt(KEY_COUNT_SHOW_ADS, 0);
    }

    public static void setCountShowAds(Context context, int count) {
        edit(context).putInt(KEY_COUNT_SHOW_ADS, count).apply();
    }

    public static int getCountShowAdsListView(Context context) {
        return prefs(context).getInt(KEY_COUNT_SHOW_ADS_LIST_VIEW, 0);
    }

    public static void setCountShowAdsListView(Context context, int count) {
        edit(context).putInt(KEY_COUNT_SHOW_ADS_LIST_VIEW, count).apply();
    }
}
