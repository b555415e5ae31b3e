/*
 * Shows the recordings in the trash folder and lets the user play, restore, delete or empty them.
 * onCreate builds a TrashListAdapter over AdPolicy.trashPath, wires the player controls and starts
 * the banner and interstitial ads when AdConfig.enabled is set. Playback runs through the static
 * PlaybackController, which reports back through postMessage; MessageHandler turns each message id
 * into UI changes on the main thread. Two Handler loops run alongside: one blinks the play/pause
 * icon while playback is not running, and one polls the position every 100 ms while it is.
 * onDestroy sets isDestroyed and removes both loops so late messages and callbacks no longer touch
 * the views.
 */
package com.media.bestrecorder.audiorecorder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.util.Locale;

import unnamed.AdConfig;
import unnamed.TrashListAdapter;
import unnamed.TrashItem;
import unnamed.PlaybackController;
import unnamed.AdPolicy;

public class RecycleBinActivity extends Activity {
    /**
     * Static so postMessage can reach the activity without a reference to it; each onCreate
     * replaces it, so messages go to the most recently created instance.
     */
    private static Handler messageHandler;
    private TextView nameText, positionText, durationText, trashHint, countText;
    private SeekBar seekBar;
    private ImageView playPauseButton, stopButton, rewindButton, forwardButton, backButton;
    ImageView adImageView;
    private ListView trashList;
    private LinearLayout playerLayout;
    private TrashListAdapter adapter;
    private TrashItem selectedItem;
    private TextView emptyMessage;
    private TextView emptyButton;
    /**
     * Format resource used by formatTime for durations of an hour or more.
     */
    private String timeFormat;
    /**
     * Self reference used as the Context inside anonymous listeners, where this would mean the
     * listener.
     */
    private RecycleBinActivity activity;
    private RelativeLayout playPauseLayout;
    /**
     * Set in onDestroy and checked by MessageHandler so messages that arrive after teardown are
     * dropped.
     */
    private boolean isDestroyed;
    private AdView adView;

    /**
     * Messages are dropped silently while no handler exists yet; msgId must be one of the ids
     * MessageHandler switches on, others are ignored there.
     */
    public static void postMessage(int msgId) {
        if (messageHandler != null) {
            Message message = Message.obtain(null, msgId);
            messageHandler.sendMessage(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_recyclebin);
        activity = this;
        isDestroyed = false;
        // Must be assigned before PlaybackController starts, since its callbacks arrive through
        // postMessage and are lost while the handler is null.
        messageHandler = new MessageHandler();
        PlaybackController.init(activity);
        timeFormat = getString(R.string.current_time_format_long);

        // The adapter has to exist before initViews, because updateCountText reads its count.
        adapter = new TrashListAdapter(activity, new File(AdPolicy.trashPath));
        initViews();
        trashList.setAdapter(adapter);

        if (AdConfig.enabled) {
            // Image that shows the interstitial ad once it has loaded
            adImageView = (ImageView) findViewById(R.id.recycle_img_ad);
            if (adImageView != null) {
                adImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The image only becomes visible in onAdLoaded, but isLoaded is still
                        // checked because a new, unloaded ad replaces the old one after each
                        // close.
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });
            }

            loadBannerAd();
            loadInterstitialAd();
        }
    }

    /**
     * Looks up every view, attaches the player and toolbar listeners, then fills the count, the
     * hint and the empty-list message; it assumes setContentView has already run.
     */
    void initViews() {
        trashList = (ListView) findViewById(R.id.recycle_list);
        countText = (TextView) findViewById(R.id.recycle_tv_count);
        emptyButton = (TextView) findViewById(R.id.recycle_bt_empty);
        backButton = (ImageView) findViewById(R.id.recycle_bt_back);
        emptyMessage = (TextView) findViewById(R.id.recycle_empty_message);
        trashHint = (TextView) findViewById(R.id.recycle_tv_hint);
        playerLayout = (LinearLayout) findViewById(R.id.recycle_player_layout);
        rewindButton = (ImageView) findViewById(R.id.recycle_bt_rewind);
        stopButton = (ImageView) findViewById(R.id.recycle_bt_stop);
        playPauseButton = (ImageView) findViewById(R.id.recycle_bt_play_pause);
        forwardButton = (ImageView) findViewById(R.id.recycle_bt_forward);
        nameText = (TextView) findViewById(R.id.recycle_tv_name);
        positionText = (TextView) findViewById(R.id.recycle_tv_position);
        durationText = (TextView) findViewById(R.id.recycle_tv_duration);
        seekBar = (SeekBar) findViewById(R.id.recycle_seek_bar);

        // Seeking happens when a drag starts and when it ends, not on every progress change, so a
        // long drag sends two seeks and not dozens.
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekTo(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekTo(seekBar.getProgress());
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });



        // Playback state: 1 playing, 0 stopped, 2 paused
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopped state starts the last selected item again; if nothing was selected yet,
                // selectedItem is null and goes to play as such.
                if (PlaybackController.state == 1) {
                    PlaybackController.pause();
                } else if (PlaybackController.state == 0) {
                    play(selectedItem);
                } else if (PlaybackController.state == 2) {
                    PlaybackController.resume();
                }
            }
        });

        // The surrounding layout repeats the button's action; blinkRunnable enables it while the
        // icon is hidden so a tap still works between blinks.
        playPauseLayout = (RelativeLayout) findViewById(R.id.play_pause_layout);
        playPauseLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PlaybackController.state == 1) {
                    PlaybackController.pause();
                } else if (PlaybackController.state == 0) {
                    play(selectedItem);
                } else if (PlaybackController.state == 2) {
                    PlaybackController.resume();
                }
            }
        });

        stopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaybackController.stop();
            }
        });

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        emptyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmptyTrashDialog();
            }
        });

        forwardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps 5000 ms forward and clamps to the seek bar maximum, which case 1 sets to
                // the track duration; at 58000 of 60000 the sum 63000 becomes 60000.
                int seekValue = seekBar.getProgress() + 5000;
                if (seekValue > seekBar.getMax()) seekValue = seekBar.getMax();
                seekBar.setProgress(seekValue);
                seekTo(seekValue);
            }
        });

        rewindButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps 5000 ms back and clamps at zero; at 3000 the result -2000 becomes 0.
                int seekValue = seekBar.getProgress() - 5000;
                if (seekValue < 0) seekValue = 0;
                seekBar.setProgress(seekValue);
                seekTo(seekValue);
            }
        });

        updateCountText();

        // The hint is shown only when the trash toggle preference is off.
        boolean isToggleTrash = SoundRecorderPreferenceActivity.getToggleTrash(activity);
        if (isToggleTrash) trashHint.setVisibility(View.GONE);
        else trashHint.setVisibility(View.VISIBLE);

        // The retention days come from preferences; with 30 days the text reads no_trash_folder,
        // then 30, then days, then a period and no_trash_detail.
        String emptyMessageText = getString(R.string.no_trash_folder)
                + " " + SoundRecorderPreferenceActivity.getTrashDays(activity)
                + " " + getString(R.string.days)
                + ". " + getString(R.string.no_trash_detail);
        emptyMessage.setText(emptyMessageText);
    }

    /**
     * Rewind and forward stay disabled until message 1 re-enables them, so they cannot seek before
     * the controller has a duration; the pause icon is set before playback is confirmed.
     */
    public void play(TrashItem item) {
        selectedItem = item;
        rewindButton.setEnabled(false);
        forwardButton.setEnabled(false);
        playPauseButton.setImageResource(R.drawable.ic_media_pause);
        PlaybackController.play(activity, selectedItem);
    }

    /**
     * The position label is set here because updateProgress only refreshes it while playback is
     * running, so a seek while paused would otherwise leave it stale.
     */
    private void seekTo(int value) {
        PlaybackController.seekTo(value);
        positionText.setText(formatTime(value));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) adView.pause();
        // Playback is paused whenever the activity leaves the foreground.
        PlaybackController.pause();
    }

    @Override
    protected void onDestroy() {
        // Both Handler loops repost themselves, so they are removed here; otherwise they would
        // keep running against the views of a destroyed activity.
        PlaybackController.release();
        isDestroyed = true;
        blinkHandler.removeCallbacks(blinkRunnable);
        updateHandler.removeCallbacks(updateRunnable);
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }

    /**
     * Durations of one hour or more use the h:mm:ss resource format, shorter ones use mm:ss. For
     * example, 3725000 ms is 3725 s, formatted as 1, 2, 5. On a formatting error the default
     * "00:00" is returned.
     */
    private String formatTime(long ms) {
        // Whole seconds only: 59999 ms becomes 59 s and prints as 00:59.
        long seconds = ms / 1000;
        String formatted = "00:00";
        try {
            formatted = seconds >= 3600
                    ? String.format(Locale.US, timeFormat, seconds / 3600, seconds / 60 % 60, seconds % 60)
                    : String.format(Locale.US, "%02d:%02d", seconds / 60 % 60, seconds % 60);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatted;
    }

    /**
     * Half-period of the blink in milliseconds: the icon is hidden for 300 ms, then shown for 300
     * ms.
     */
    private int blinkDelay = 300;
    private Handler blinkHandler = new Handler();
    /**
     * Flips the icon's visibility on each run and reposts itself, so once started it keeps
     * blinking until removeCallbacks in updatePlayState(1) or onDestroy.
     */
    private Runnable blinkRunnable = new Runnable() {

        @Override
        public void run() {
            if (playPauseButton.isShown()) {
                playPauseButton.setVisibility(View.GONE);
                playPauseLayout.setEnabled(true);
                blinkHandler.postDelayed(blinkRunnable, blinkDelay);
            } else {
                playPauseButton.setVisibility(View.VISIBLE);
                playPauseLayout.setEnabled(false);
                blinkHandler.postDelayed(blinkRunnable, blinkDelay);
            }
        }

    };

    /**
     * State 1 stops the blink and leaves the icon visible; any other value shows the play icon and
     * starts the blink. Calling it with a non-1 value twice schedules the runnable twice.
     */
    private void updatePlayState(int state) {
        if (state == 1) {
            blinkHandler.removeCallbacks(blinkRunnable);
            playPauseButton.setVisibility(View.VISIBLE);
        } else {
            playPauseButton.setImageResource(R.drawable.ic_media_play);
            blinkHandler.postDelayed(blinkRunnable, blinkDelay);
        }
    }


    private Handler updateHandler = new Handler();
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * Polls the controller every 100 ms while it is playing and ends the loop on the first poll
     * that finds it not playing.
     */
    private void updateProgress() {
        if (PlaybackController.isPlaying()) {
            int position = PlaybackController.getCurrentPosition();
            // A position of 0 does not move the seek bar, so the bar keeps its last value while
            // the label still shows the reported time.
            if (position > 0) {
                seekBar.setProgress(position);
            }
            positionText.setText(formatTime(position));
            updateHandler.postDelayed(updateRunnable, 100);
        } else {
            updateHandler.removeCallbacks(updateRunnable);
        }
    }


    @SuppressLint("HandlerLeak")
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages can still be queued after onDestroy, so they are ignored here before any
            // view is touched.
            if (isDestroyed) return;
            switch (msg.what) {
                case 0:
                    playPauseButton.setImageResource(R.drawable.ic_media_pause);
                    updatePlayState(1);
                    break;
                // Fills the player for selectedItem: name, duration as the seek bar maximum and
                // label, and the player shown in place of the empty message; selectedItem must
                // have been set by play before this id arrives.
                case 1:
                    nameText.setText(selectedItem.getFile().getName());
                    rewindButton.setEnabled(true);
                    forwardButton.setEnabled(true);
                    playPauseButton.setImageResource(R.drawable.ic_media_play);
                    seekBar.setMax(PlaybackController.getDuration());
                    durationText.setText(formatTime(PlaybackController.getDuration()));
                    playerLayout.setVisibility(View.VISIBLE);
                    emptyMessage.setVisibility(View.GONE);
                    updateProgress();
                    break;
                // Delegates to onEmptyFinished, which resets the player area and the playing
                // position.
                case 2:
                    onEmptyFinished();
                    break;
                case 3:
                    playPauseButton.setImageResource(R.drawable.ic_media_play);
                    updateProgress();
                    break;
                case 4:
                    playPauseButton.setImageResource(R.drawable.ic_media_pause);
                    updatePlayState(1);
                    updateProgress();
                    break;
                case 5:
                    updatePlayState(0);
                    break;
                case 6:
                    updatePlayState(1);
                    break;
            }
        }
    }

    /**
     * Popup with restore, delete and info actions for one entry; each action opens its own dialog
     * and closes this one. Entries without a file are ignored.
     */
    public void showItemMenu(final TrashItem item) {
        if (item == null || item.getFile() == null) return;
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_popup_trashlist);
        TextView fileName = (TextView) dialog.findViewById(R.id.trashlist_tv_name);
        TextView restoreButton = (TextView) dialog.findViewById(R.id.trashlist_bt_restore);
        TextView deleteButton = (TextView) dialog.findViewById(R.id.trashlist_bt_delete);
        TextView infoButton = (TextView) dialog.findViewById(R.id.trashlist_bt_infomation);
        fileName.setText(item.getFile().getName());
        restoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showRestoreDialog(item);
                dialog.dismiss();
            }
        });
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(item);
                dialog.dismiss();
            }
        });
        infoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog(item);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showDeleteDialog(final TrashItem item) {
        if (item == null || item.getFile() == null) return;
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_popup_delete);
        TextView fileName = (TextView) dialog.findViewById(R.id.popup_tv_filename);
        TextView okButton = (TextView) dialog.findViewById(R.id.popup_bt_ok);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.popup_bt_cancel);
        fileName.setText(item.getFile().getName());
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the entry being deleted is the one playing, the player is hidden and stopped
                // before its file is removed.
                if (adapter.indexOf(item) == TrashListAdapter.getPlayingPosition()) {
                    playerLayout.setVisibility(View.GONE);
                    emptyMessage.setVisibility(View.VISIBLE);
                    PlaybackController.stop();
                }
                // The entry leaves the list only when its file is gone.
                if (item.getFile().delete()) {
                    adapter.removeItem(item);
                    updateCountText();
                } else {
                    Toast.makeText(activity, R.string.trash_delete_failed, Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Restore confirmation; when confirmed, the entry is handed to AdPolicy.restoreFile and
     * removed from the list whether or not that call moved the file.
     */
    private void showRestoreDialog(final TrashItem item) {
        if (item == null || item.getFile() == null) return;
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_popup_restore);
        TextView fileName = (TextView) dialog.findViewById(R.id.popup_tv_filename);
        TextView okButton = (TextView) dialog.findViewById(R.id.popup_bt_ok);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.popup_bt_cancel);
        fileName.setText(item.getFile().getName());
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as in delete: the playing entry is stopped and the player hidden
                // before the file is moved.
                if (adapter.indexOf(item) == TrashListAdapter.getPlayingPosition()) {
                    playerLayout.setVisibility(View.GONE);
                    emptyMessage.setVisibility(View.VISIBLE);
                    PlaybackController.stop();
                }
                AdPolicy.restoreFile(activity, item.getFile());
                adapter.removeItem(item);
                updateCountText();
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds a details popup from the file itself: name, last-modified date, storage label with
     * free space, path, size and duration.
     */
    private void showInfoDialog(TrashItem item) {
        if (item == null || item.getFile() == null) return;

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_info_frm);
        File file = item.getFile();
        final String path = file.getPath();
        TextView fileName = (TextView) dialog.findViewById(R.id.detail_tv_file_name);
        fileName.setText(getResources().getString(R.string.name_file) + ": " + file.getName());
        TextView dateCreate = (TextView) dialog.findViewById(R.id.detail_tv_date_create);
        // java.sql.Date prints as yyyy-mm-dd, so only the day of lastModified is shown.
        dateCreate.setText(getResources().getString(R.string.date) + " " + new Date(file.lastModified()).toString());
        String sdCard = Environment.getExternalStorageDirectory().toString();
        String typeStorage;
        TextView freeStorage = (TextView) dialog.findViewById(R.id.detail_tv_free_storage);
        // A path that contains the external storage directory is labelled internal memory and
        // reports that storage's free space; any other path is labelled SD card.
        if (path.contains(sdCard)) {
            typeStorage = "[" + getResources().getString(R.string.internal_memory) + "] ";
            freeStorage.setText(UtilsFun.noteStorage(activity, false));
        } else {
            typeStorage = "[" + getResources().getString(R.string.sd_card) + "] ";
            freeStorage.setText(UtilsFun.noteStorage(activity, true));
        }

        TextView location = (TextView) dialog.findViewById(R.id.detail_tv_save_at);
        location.setText(getResources().getString(R.string.save_plassce)
                + ": " + typeStorage + file.getPath());
        TextView fileSize = (TextView) dialog.findViewById(R.id.detail_tv_file_size);
        fileSize.setText(getResources().getString(R.string.file_size) + " " + MainActivity.formatFileSize(file.length()));
        TextView duration = (TextView) dialog.findViewById(R.id.detail_tv_duration);
        // A failure in the duration line is logged and leaves that label as it is in the layout,
        // so the rest of the popup still shows.
        try {
            duration.setText(getResources().getString(R.string.duration) + " " + getFileDuration(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }

    /**
     * Reads the duration from the file's metadata and formats it: 125000 ms is 125 s, shown as
     * 02:05, and 3725000 ms is shown as 01:02:05 using the fixed pattern and not timeFormat.
     * Returns an empty string on API levels below GINGERBREAD_MR1 or when the metadata is missing
     * or unreadable.
     */
    @SuppressLint("NewApi")
    private String getFileDuration(String filePath) throws IOException {
        //get duration fucntion
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            MediaMetadataRetriever mmr = null;
            try {
                mmr = new MediaMetadataRetriever();
                mmr.setDataSource(filePath);
                // A missing duration key gives null, and Long.parseLong then throws; the catch
                // below turns that into an empty string.
                long durationMillis = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                long seconds = durationMillis / 1000;

                return seconds >= 3600
                        ? String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                        : String.format(Locale.US, "%02d:%02d", seconds / 60 % 60, seconds % 60);

            } catch (Exception ex) {
                ex.printStackTrace();
                return "";
            } finally {
                //release is necessary!!!!
                if (mmr != null) mmr.release();
            }
        } else {
            return "";
        }
    }

    /**
     * Confirmation for emptying the whole trash; the count in its text is taken when the dialog
     * opens.
     */
    private void showEmptyTrashDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_popup_empty);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.empty_bt_cancel);
        TextView okButton = (TextView) dialog.findViewById(R.id.empty_bt_ok);
        TextView title = (TextView) dialog.findViewById(R.id.empty_tv_title);
        TextView content = (TextView) dialog.findViewById(R.id.empty_tv_content);
        String contentText = getString(R.string.trash_message) + " " + adapter.getCount();
        content.setText(contentText);
        title.setText(getString(R.string.delete_dialog_title));
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped and the player hidden before deleteAll so no entry is still
                // playing when the files are removed.
                playerLayout.setVisibility(View.GONE);
                emptyMessage.setVisibility(View.VISIBLE);
                PlaybackController.stop();
                adapter.deleteAll();
                updateCountText();
                dialog.dismiss();
            }

        });
        dialog.show();
    }

    /**
     * Stops playback and, when the file list activity still exists with an adapter, reloads it and
     * reapplies the saved sort so it reflects what was restored or deleted here, then closes this
     * screen.
     */
    @Override
    public void onBackPressed() {
        PlaybackController.stop();

        if (ListFileActivity.getInstance() != null && ListFileActivity.getInstance().fileAdapter != null) {
            ListFileActivity.getInstance().fileAdapter.reload();
            ListFileActivity.getInstance().applySortType(SoundRecorderPreferenceActivity.getSortType(activity));
            ListFileActivity.getInstance().fileAdapter.notifyDataSetChanged();
        }

        finish();
    }

    /**
     * The banner stays hidden until it has loaded. When AdPolicy.setupBannerAd returns false, no
     * request is made and the view is never added, but adView stays set so the pause, resume and
     * destroy calls still reach it.
     */
    private void loadBannerAd() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.recyclebin_native_bottom);
        adView = new AdView(activity);
        adView.setVisibility(View.GONE);
        if (!AdPolicy.setupBannerAd(this, adView)) {
            return;
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        layout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Each call creates a fresh InterstitialAd and hides the trigger image until that ad loads;
     * closing a shown ad calls this again, so a new one is always being prepared.
     */
    private void loadInterstitialAd() {
        if (adImageView != null) adImageView.setVisibility(View.GONE);
        // Create the InterstitialAd and set the adUnitId.

        // Create the interstitial ad.
        interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId(getString(R.string.interstital_ad_id));

        // Set the AdListener.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (adImageView != null) adImageView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        // Load ad into Interstitial Ads
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shown by the ad image's click listener and replaced after each close by loadInterstitialAd.
     */
    InterstitialAd interstitialAd = null;

    /**
     * Called after every add, removal or empty so the label matches the adapter, e.g. number_files
     * followed by [3] for three entries.
     */
    private void updateCountText() {
        String textCount = getString(R.string.number_files) + " [" + adapter.getCount() + "]";
        countText.setText(textCount);
    }

    /**
     * Runs on message 2: re-enables seeking, hides the player, clears the adapter's playing
     * position with -1 so no row stays marked as playing, and redraws the list.
     */
    private void onEmptyFinished() {
        Toast.makeText(activity, getString(R.string.delete_succeed), Toast.LENGTH_SHORT).show();
        rewindButton.setEnabled(true);
        forwardButton.setEnabled(true);
        playerLayout.setVisibility(View.GONE);
        emptyMessage.setVisibility(View.VISIBLE);
        TrashListAdapter.setPlayingPosition(-1);
        adapter.notifyDataSetChanged();
    }
}
