/*
 * Records MP3 takes through MainActivity using a one-channel Microphone that supplies an exact
 * count of tone frames, then reads the written file back. Each test builds the screen with
 * startMainScreen, presses buttons through tap, and feeds sound with speak. speak returns only
 * after the recorder has read every frame and polled again, so the file contents are settled when
 * the test continues. decodedSamples then parses the file frame by frame, decodes it and checks
 * the frame headers, the sample count and the level. tearDown stops any take still running before
 * TestDevice.reset.
 */
package com.media.bestrecorder.audiorecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import de.sciss.jump3r.mp3.MP3Data;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

/** An MP3 take on the main screen with the default settings (128 kbit/s, 44100 Hz, mono). */
@RunWith(RobolectricTestRunner.class)
public class RecordMp3Test {
    /**
     * Sample rate in Hz: speak(RATE) on one channel supplies one second of audio, and decoded
     * lengths are compared against multiples of it.
     */
    private static final int RATE = 44100;

    private Application app;
    private Microphone microphone;
    private MainActivity activity;

    @Before
    public void setUp() {
        app = TestDevice.setUp();
        // One channel, so each frame is a single sample, matching the mono frames decodedSamples
        // expects.
        microphone = Microphone.install(1);
    }

    @After
    public void tearDown() {
        // A test that fails mid-take leaves recording on; tapping record again ends it before the
        // static state is reset.
        if (RecorderService.isRecording()) {
            tap(R.id.btnRecordNew);
        }
        TestDevice.reset();
    }

    @Test
    public void recordPauseResumeStopLeavesAValidMp3() throws Exception {
        startMainScreen();
        // The file name stamp is taken during the click, so it must sort between these two
        // second-resolution times; the zero-padded yyyy_MM_dd_HH_mm_ss pattern sorts as text in
        // time order.
        String before = now();
        tap(R.id.btnRecordNew);
        String after = now();
        assertTrue(RecorderService.isRecording());
        assertEquals(R.drawable.recordbutton, shadowOf(((ImageView) activity.findViewById(R.id.btnRecordNew))
                .getDrawable()).getCreatedFromResId());
        File file = new File(RecorderService.getFilePath());
        assertEquals(SoundRecorderPreferenceActivity.getSavePath(app), file.getParent());
        String stamp = file.getName().replace(".mp3", "");
        // The name is four digits followed by five underscore-separated two-digit parts, the same
        // shape now() produces.
        assertTrue(file.getName(), file.getName().matches("\\d{4}(_\\d\\d){5}\\.mp3")
                && stamp.compareTo(before) >= 0 && stamp.compareTo(after) <= 0);
        assertEquals(62198738, shadowOf(activity.recorderService).getLastForegroundNotificationId());

        microphone.speak(RATE);
        // After one second of tone has been read, the timer must reach 00:01 and the size text
        // must leave zero.
        TestDevice.waitForTime(activity, "00:01");
        assertNotEquals("0 B", text(R.id.sizeText));
        // Two taps on the same button pause the take and then resume it, and the static paused
        // flag follows each tap.
        tap(R.id.btnPause);
        assertTrue(RecorderService.paused);
        tap(R.id.btnPause);
        assertFalse(RecorderService.paused);
        microphone.speak(RATE / 2);
        tap(R.id.btnRecordNew);

        assertFalse(RecorderService.isRecording());
        int samples = decodedSamples(file);
        // A second and a half of tone went in, which is 66150 samples; the upper bound allows up
        // to three extra frames of 1152 samples each, 3456 samples.
        assertTrue("length " + samples, samples >= RATE * 3 / 2 && samples <= RATE * 3 / 2 + 3 * 1152);

        tap(R.id.btnPlay);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(FilePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(file.getPath(), play.getStringExtra("extra_string_file_path"));
    }

    @Test
    public void audioWhilePausedIsKeptOutAndTheTimeStops() throws Exception {
        startMainScreen();
        tap(R.id.btnRecordNew);
        File file = new File(RecorderService.getFilePath());
        microphone.speak(RATE / 2);
        tap(R.id.btnPause);
        // The sleep and idle give the pause time to reach the recording thread and the timer,
        // before the reference time and length are taken.
        Thread.sleep(50);
        idle();
        String time = text(R.id.timeText);
        long length = file.length();
        // A second of tone offered during the pause is still read, because speak waits for it, but
        // it must neither reach the file nor move the timer.
        microphone.speak(RATE);
        Thread.sleep(1200);
        idle();
        assertEquals(length, file.length());
        assertEquals(time, text(R.id.timeText));
        View pause = activity.findViewById(R.id.btnPause);
        // idleFor advances the main looper's clock: after 300 ms the paused button is hidden, and
        // after 300 ms more it is back, so it blinks while paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, pause.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, pause.getVisibility());

        tap(R.id.btnPause);
        microphone.speak(RATE / 2);
        tap(R.id.btnRecordNew);
        int samples = decodedSamples(file);
        // Half a second of tone before the pause and half a second after it make 44100 samples
        // kept, with the same three-frame margin.
        assertTrue("length " + samples, samples >= RATE && samples <= RATE + 3 * 1152);
    }

    @Test
    public void takesAreNamedByDateOrPrefixPastTakenNames() throws Exception {
        startMainScreen();
        File folder = new File(SoundRecorderPreferenceActivity.getSavePath(app));
        folder.mkdirs();
        long start = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
        // Occupies the date names for the next ten seconds, so the take started below finds its
        // name taken and gets _1 appended.
        for (int s = 0; s < 10; s++) {
            assertTrue(new File(folder, format.format(new Date(start + s * 1000L)) + ".mp3").createNewFile());
        }
        tap(R.id.btnRecordNew);
        // Starting and at once stopping writes a take with no spoken audio; only its name is
        // checked.
        tap(R.id.btnRecordNew);
        String name = new File(RecorderService.getFilePath()).getName();
        String stamp = name.replace("_1.mp3", "");
        assertTrue(name, name.endsWith("_1.mp3") && stamp.compareTo(format.format(new Date(start))) >= 0
                && stamp.compareTo(now()) <= 0);

        // With a prefix set, a take gets the first free memo_N: memo_1 is free, then memo_1 and
        // memo_2 both exist, so the third take is memo_3.
        SoundRecorderPreferenceActivity.setIsPrefix(app, true);
        SoundRecorderPreferenceActivity.setPrefixFile(app, "memo");
        assertTrue(new File(folder, "memo_2.mp3").createNewFile());
        tap(R.id.btnRecordNew);
        tap(R.id.btnRecordNew);
        assertEquals(new File(folder, "memo_1.mp3").getPath(), RecorderService.getFilePath());
        tap(R.id.btnRecordNew);
        tap(R.id.btnRecordNew);
        assertEquals(new File(folder, "memo_3.mp3").getPath(), RecorderService.getFilePath());
        assertTrue(new File(folder, "memo_3.mp3").length() > 0);
        // The existing memo_2 is left untouched: it is still the empty file created above.
        assertEquals(0, new File(folder, "memo_2.mp3").length());
    }

    @Test
    public void renameDialogRefusesABlankOrTakenNameAndRenamesToANewOne() throws Exception {
        // Set before the screen is built, so stopping the take opens the rename dialog.
        SoundRecorderPreferenceActivity.setAskForNewName(app, true);
        startMainScreen();
        tap(R.id.btnRecordNew);
        microphone.speak(RATE / 4);
        tap(R.id.btnRecordNew);
        File file = new File(RecorderService.getFilePath());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText name = dialog.findViewById(R.id.newNamex);
        // The dialog is prefilled with the take's file name without .mp3.
        assertEquals(file.getName().replace(".mp3", ""), name.getText().toString());

        // A name of spaces only counts as blank: a hint toast appears and the dialog stays open.
        name.setText("   ");
        dialog.findViewById(R.id.tvOK).performClick();
        idle();
        assertEquals(app.getString(R.string.hint_insert), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        File taken = new File(file.getParent(), "taken.mp3");
        // An existing empty file with the wanted name: the alert refuses it, and both files stay
        // as they were.
        assertTrue(taken.createNewFile());
        name.setText("taken");
        dialog.findViewById(R.id.tvOK).performClick();
        idle();
        assertEquals(app.getString(R.string.name_exist),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(dialog.isShowing());
        assertEquals(0, taken.length());
        assertTrue(file.exists());

        name.setText("interview");
        dialog.findViewById(R.id.tvOK).performClick();
        idle();
        File renamed = new File(file.getParent(), "interview.mp3");
        assertFalse(dialog.isShowing());
        assertFalse(file.exists());
        assertTrue(renamed.length() > 0);
        // The service's file path follows the renamed file.
        assertEquals(renamed.getPath(), RecorderService.getFilePath());
    }

    /**
     * Idling after setup runs posted start-up work before any test taps a button.
     */
    private void startMainScreen() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private void tap(int id) {
        TestDevice.tap(activity, id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US).format(new Date());
    }

    /**
     * Walks the MPEG-1 layer III frames from the first byte to the last (128 kbit/s, 44100 Hz,
     * mono), decodes them with jump3r's mpglib and returns the samples: the tone at its level.
     */
    private static int decodedSamples(File file) throws Exception {
        // The whole file is held in memory, and frames are cut from it by offset.
        byte[] mp3 = Files.readAllBytes(file.toPath());
        MPGLib mpg = new MPGLib();
        Interface decoder = new Interface();
        Common common = new Common();
        // The decoder modules are wired together by hand; hip_decode_init then gives the decoding
        // state shared by every frame.
        mpg.setModules(decoder, common);
        decoder.setModules(new VBRTag(), common);
        MPGLib.mpstr_tag hip = mpg.hip_decode_init();
        MP3Data info = new MP3Data();
        // 1152 is the sample count of one MPEG-1 layer III frame, enough for any single decode
        // call.
        short[] left = new short[1152];
        short[] right = new short[1152];
        int samples = 0;
        int peak = 0;
        int pos = 0;
        while (pos < mp3.length) {
            // Each frame must start exactly at pos: the file holds only frames, with no tag or
            // gap, because the walk advances by the computed frame length.
            assertEquals("sync at " + pos, 0xFF, mp3[pos] & 0xFF);
            assertEquals("MPEG-1 layer III at " + pos, 0xFA, mp3[pos + 1] & 0xFE);
            assertEquals("128 kbit/s, 44100 Hz at " + pos, 0x90, mp3[pos + 2] & 0xFC);
            assertEquals("mono at " + pos, 3, (mp3[pos + 3] & 0xFF) >> 6);
            // The frame size in bytes is 144 × bitrate / rate plus the padding bit: 144 × 128000 /
            // 44100 gives 417 after integer division, or 418 when the frame is padded.
            int length = 144 * 128000 / RATE + ((mp3[pos + 2] >> 1) & 1);
            byte[] frame = Arrays.copyOfRange(mp3, pos, pos + length);
            // The first call feeds the frame; later calls with length 0 drain output already
            // buffered, until one returns 0.
            for (int n = mpg.hip_decode1_headers(hip, frame, length, left, right, info); n != 0;
                    n = mpg.hip_decode1_headers(hip, frame, 0, left, right, info)) {
                // A negative result is a decode error.
                assertTrue(n > 0);
                samples += n;
                for (int i = 0; i < n; i++) peak = Math.max(peak, Math.abs(left[i]));
            }
            pos += length;
        }
        // The last frame must end exactly at the end of the file; a cut-short frame would be
        // padded with zeros by copyOfRange and push pos past the length.
        assertEquals(mp3.length, pos);
        // Microphone.sample peaks at 8000, so the decoded peak must land within 500 of that.
        assertTrue("peak " + peak, peak > 7500 && peak < 8500);
        return samples;
    }
}
