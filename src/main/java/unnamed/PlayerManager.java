package unnamed;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;

import com.media.bestrecorder.audiorecorder.FilePlayActivity;

import java.io.IOException;

/**
 * The player's MediaPlayer. play() prepares synchronously, so a file that cannot be opened throws
 * to the caller; the end of a file is reported to FilePlayActivity as message 0.
 */
public class PlayerManager {
    /**
     * The one shared instance. The player screen and the tests both go through it.
     */
    public static PlayerManager player = new PlayerManager();

    private MediaPlayer mediaPlayer;
    private float speed = 1.0f;

    public void play(String path, float speed) throws IOException {
        // Only one file plays at a time: the previous MediaPlayer is released before the new one
        // is built.
        release();
        this.speed = speed;
        MediaPlayer mp = new MediaPlayer();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                FilePlayActivity.sendIntMessage(0, 0);
            }
        });
        try {
            mp.setDataSource(path);
            mp.prepare();
        } catch (IOException | RuntimeException e) {
            // The half-built player is released and mediaPlayer stays null, so every later call is
            // a no-op until a play succeeds.
            mp.release();
            throw e;
        }
        // Assigned only after prepare succeeds, so mediaPlayer is never an unprepared player.
        mediaPlayer = mp;
        start();
    }

    public void start() {
        if (mediaPlayer == null) return;
        mediaPlayer.start();
        // Applied after every start, including a resume, so the kept speed always takes effect.
        // Below API 23 playback stays at normal speed.
        applySpeed();
    }

    public void pause() {
        if (mediaPlayer != null) mediaPlayer.pause();
    }

    public void stop() {
        if (mediaPlayer != null) mediaPlayer.stop();
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void seekTo(int msec) {
        if (mediaPlayer != null) mediaPlayer.seekTo(msec);
    }

    /**
     * The speed is kept for the next start; it is applied now only while playing, because setting
     * a non-zero speed on a paused player starts it.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        if (isPlaying()) applySpeed();
    }

    private void applySpeed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public int getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }
}
