package com.media.bestrecorder.audiorecorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.UtilsFun;
import com.media.bestrecorder.audiorecorder.wav.RecordServiceWAV;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import unnamed.FileListAdapter;
import unnamed.PlayState;
import unnamed.PlaybackController;
import unnamed.PlayerManager;
import unnamed.TrashListAdapter;

/**
 * What Android itself gives the app on a device: granted permissions, mounted storage with free space,
 * what the media framework reads from files, start intents handed to running services; and the app's
 * static state put back after each test.
 */
public final class TestDevice {

    /**
     * Grants the permissions the app asks for before recording, reading storage or reading phone
     * state. Marks external storage as mounted and gives it a size, so free-space checks see room:
     * 1,000,000 blocks, of which 500,000 are free and available.
     */
    static Application setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
        return app;
    }

    /** Puts back the app's static state that a test's screens, services and players leave behind. */
    public static void reset() {
        // The timer keeps its thread alive past the test unless it is cancelled, so cancel it
        // before the reference is dropped.
        Timer timer = ReflectionHelpers.getStaticField(MainActivity.class, "recordTimer");
        if (timer != null) timer.cancel();
        ReflectionHelpers.setStaticField(MainActivity.class, "recordTimer", null);
        // These static instances still point at the previous test's screens and services; a later
        // test must not reach them.
        ReflectionHelpers.setStaticField(MainActivity.class, "instance", null);
        ReflectionHelpers.setStaticField(ListFileActivity.class, "instance", null);
        ReflectionHelpers.setStaticField(RecordServiceWAV.class, "instance", null);
        // The broadcast manager singleton would otherwise keep the receivers that an earlier
        // test's application registered.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        RecorderService.setRecording(false);
        RecorderService.setFilePath(null);
        RecorderService.recordingState = RecorderService.STATE_STOP;
        RecorderService.paused = false;
        RecorderService.elapsedSeconds = 0;
        RecorderService.pathLocationTemp = null;
        RecorderService.pathExtSDCard = null;
        RecorderService.storageMemory = RecorderService.storageTime = "";
        RecorderService.storageMemorySDCard = RecorderService.storageTimeSDCard = "";
        RecordServiceWAV.isRecording = false;
        RecordServiceWAV.setFileName(null);
        PlayerManager.player.release();
        PlayState.setPlayingIndex(-1);
        FilePlayActivity.playHandler = null;
        FilePlayActivity.filePath = null;
        UtilsFun.isCutFile = false;
        FileListAdapter.playlist = new ArrayList<>();
        FileListAdapter.setPosition(0);
        PlaybackController.release();
        TrashListAdapter.setPlayingPosition(-1);
        // Drops the audio source a test installed, so a later AudioRecord reads none of its
        // samples.
        ShadowAudioRecord.clearSource();
    }

    /** What Android's media framework reads from the file at path: its length, and whether the player opens it. */
    public static void media(String path, int ms, boolean playable) {
        // Both shadows key on this source, so path must be the exact string the app later opens.
        DataSource source = DataSource.toDataSource(path);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        // Without this MediaInfo the shadow player cannot open the source. The 0 is the
        // preparation delay, so prepare completes at once.
        if (playable) ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    /** A recording of this length in dir as the media framework reads it (its bytes are silence, no audio format). */
    static File recording(File dir, String name, int ms, boolean playable) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 1000 zero bytes make the file non-empty. Only the metadata registered below is ever
            // read for it.
            out.write(new byte[1000]);
        }
        media(file.getPath(), ms, playable);
        return file;
    }

    /** Taps a view of the main screen; the running service gets the intents it sent, as Android hands them over. */
    static void tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // The shadow only records startService calls, so the intents have to be delivered by hand.
        runStartedServices(activity);
    }

    static void runStartedServices(MainActivity activity) {
        Intent intent;
        while ((intent = shadowOf(activity.getApplication()).getNextStartedService()) != null) {
            // Intents for RecordServiceWAV go to the activity's wavService; every other intent
            // goes to recorderService.
            Service service = RecordServiceWAV.class.getName().equals(intent.getComponent().getClassName())
                    ? activity.wavService : activity.recorderService;
            service.onStartCommand(intent, 0, 1);
        }
        // Runs the work that onStartCommand posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (5 s at most) until the main screen's time shows this text; the recording timer runs in real time. */
    static void waitForTime(MainActivity activity, String time) throws InterruptedException {
        TextView text = activity.findViewById(R.id.timeText);
        // The timer ticks on its own thread. The main looper is idled every 20 ms so its UI posts
        // reach the text. On timeout, the assert shows the last text seen.
        for (long end = System.currentTimeMillis() + 5000; !text.getText().toString().equals(time)
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(time, text.getText().toString());
    }

    /** The texts of the shown text views of the screen, in layout order. */
    static List<String> shownTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is hidden, so a whole hidden subtree is
        // skipped. Empty texts are skipped too.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
