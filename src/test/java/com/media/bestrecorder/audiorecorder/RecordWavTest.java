/*
 * Records one WAV take end to end: it stores WAV at 22050 Hz, installs a one-channel fake
 * microphone, and builds MainActivity. A record tap is first denied the microphone, then granted
 * it, then paused, resumed and stopped. The finished file's header, size and play intent are
 * checked. TestDevice and the static RecordServiceWAV.isRecording flag carry state between tests,
 * so tearDown stops any take still running before TestDevice.reset.
 */
package com.media.bestrecorder.audiorecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.media.bestrecorder.audiorecorder.wav.RecordServiceWAV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/** A WAV take (22050 Hz, mono) that the main screen records through RecordServiceWAV. */
@RunWith(RobolectricTestRunner.class)
public class RecordWavTest {
    private Application app;
    private MainActivity activity;

    @After
    public void tearDown() {
        // isRecording is static and so outlives the test; a second record tap ends a take left
        // running by a failed assertion before the device is reset.
        if (RecordServiceWAV.isRecording) {
            TestDevice.tap(activity, R.id.btnRecordNew);
        }
        TestDevice.reset();
    }

    @Test
    public void recordPauseResumeStopThroughTheServiceLeavesAWav() throws Exception {
        app = TestDevice.setUp();
        SoundRecorderPreferenceActivity.setIsWav(app, true);
        SoundRecorderPreferenceActivity.setSampleRate(app, 22050);
        Microphone microphone = Microphone.install(1);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the service MainActivity started at creation, so its foreground notification exists
        // before anything is recorded.
        TestDevice.runStartedServices(activity);
        assertEquals("id_chanel_recorder_v3", shadowOf(activity.wavService).getLastForegroundNotification().getChannelId());

        // The first tap asks for the microphone; granting it starts the take.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        TestDevice.tap(activity, R.id.btnRecordNew);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A zero-filled results array reports every requested permission as granted, because
        // PackageManager.PERMISSION_GRANTED is 0.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        // The grant makes the activity send a start command, and it has to be delivered before the
        // recorder exists.
        TestDevice.runStartedServices(activity);
        RecordServiceWAV service = activity.wavService;
        // State 2 is what the recorder reports while recording; the pause tap below gives 3 and
        // the resume tap gives 2 again.
        assertEquals(2, service.getRecorder().getState());
        File temp = new File(service.getRecorder().getFilePath());
        assertEquals(SoundRecorderPreferenceActivity.getSavePath(app), temp.getParent());
        assertTrue(temp.getName(), temp.getName().endsWith(".temp") && temp.exists());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.record_stop),
                String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));

        microphone.speak(11025);
        TestDevice.waitForTime(activity, "00:01");
        // 11025 spoken frames of 2 bytes each add 22050 bytes after the 44-byte header, so the
        // temp file must already hold at least 22094 bytes.
        assertTrue(temp.length() >= 44 + 11025 * 2);
        TestDevice.tap(activity, R.id.btnPause);
        assertEquals(3, service.getRecorder().getState());
        // These 22050 frames arrive while the take is paused; the final size shows they are not
        // kept.
        microphone.speak(22050);
        TestDevice.tap(activity, R.id.btnPause);
        assertEquals(2, service.getRecorder().getState());
        microphone.speak(11025);
        // The second tap on the record button stops the take and turns the temp file into the
        // finished .wav.
        TestDevice.tap(activity, R.id.btnRecordNew);

        assertFalse(temp.exists());
        File wav = new File(temp.getPath().replace(".temp", ".wav"));
        assertEquals(wav.getPath(), RecorderService.getFilePath());
        byte[] bytes = Files.readAllBytes(wav.toPath());
        ByteBuffer header = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(bytes, 0, 4, "US-ASCII"));
        // The RIFF size field at offset 4 counts everything after the tag and the field itself,
        // which is the file length minus 8.
        assertEquals(bytes.length - 8, header.getInt(4));
        // Offset 22 holds the channel count (1, mono), offset 24 the sample rate and offset 40 the
        // data chunk size.
        assertEquals(1, header.getShort(22));
        assertEquals(22050, header.getInt(24));
        assertEquals(22050 * 2, header.getInt(40));
        // Only the two 11025-frame bursts recorded while not paused are kept: 22050 frames × 2
        // bytes = 44100 data bytes, plus the 44-byte header, for 44144 bytes.
        assertEquals(44 + 22050 * 2, bytes.length);

        TestDevice.tap(activity, R.id.btnPlay);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(FilePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(wav.getPath(), play.getStringExtra("extra_string_file_path"));

        // A service that never got a start command is destroyed cleanly.
        Robolectric.buildService(RecordServiceWAV.class).create().destroy();
    }
}
