/*
 * Drives one shared MediaPlayer for the recycle bin through static methods and keeps state (0
 * stopped, 1 playing, 2 paused) beside it. Each change is posted to RecycleBinActivity. init must
 * run before play, because play reuses the player that init creates. pause, resume, stop and
 * seekTo check state, so each one acts only from the states it fits. release drops the player and
 * sets state back to 0.
 */
package unnamed;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.media.bestrecorder.audiorecorder.R;
import com.media.bestrecorder.audiorecorder.RecycleBinActivity;

/**
 * The recycle bin's player. state is 0 stopped, 1 playing, 2 paused; each change is posted to
 * RecycleBinActivity: 0 started, 1 prepared, 3 finished, 4 resumed, 5 paused, 6 stopped.
 */
public class PlaybackController {
    public static int state = 0;
    private static MediaPlayer player;

    public static void init(Activity activity) {
        // Releasing first means a second init frees the earlier player and resets state instead of
        // leaving the old player open.
        release();
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Reaching the end of the file returns to stopped and sends message 3, the same
                // message that a failed play and stop send.
                state = 0;
                RecycleBinActivity.postMessage(3);
            }
        });
    }

    public static void play(Activity activity, TrashItem item) {
        try {
            // reset returns the player to idle from any state, so one player serves every file
            // played.
            player.reset();
            player.setDataSource(item.getFile().getAbsolutePath());
            player.prepare();
            RecycleBinActivity.postMessage(1);
            player.start();
            state = 1;
            RecycleBinActivity.postMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, state 0 and message 3 leave the screen as it is after a finished file,
            // with the toast telling the user why.
            state = 0;
            Toast.makeText(activity, R.string.cannot_play_file, Toast.LENGTH_SHORT).show();
            RecycleBinActivity.postMessage(3);
        }
    }

    public static void pause() {
        if (player != null && state == 1) {
            player.pause();
            state = 2;
            RecycleBinActivity.postMessage(5);
        }
    }

    public static void resume() {
        if (player != null && state == 2) {
            player.start();
            state = 1;
            RecycleBinActivity.postMessage(4);
        }
    }

    public static void stop() {
        // Works from playing or paused; when already stopped it returns at once, so the stop
        // messages are not sent twice.
        if (player != null && state != 0) {
            player.stop();
            state = 0;
            RecycleBinActivity.postMessage(6);
            // Stopped shows the play icon, as at the end of the file.
            RecycleBinActivity.postMessage(3);
        }
    }

    public static void seekTo(int position) {
        // Seeks only while playing or paused.
        if (player != null && state != 0) {
            player.seekTo(position);
        }
    }

    public static boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public static int getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    public static int getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    public static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        state = 0;
    }
}
