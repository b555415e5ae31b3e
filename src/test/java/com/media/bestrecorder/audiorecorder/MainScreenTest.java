/*
 * Drives MainActivity with a scripted microphone and checks several behaviours. The live wave view
 * must grow tall for a tone and flatten for silence. Back must first start a feedback mail intent,
 * and a later back must show an exit dialog. A screen rebuilt by recreate must answer a recorder
 * error broadcast with one conflict broadcast. The list screen's rating dialog must appear on
 * exactly one opening. Each test starts with TestDevice.setUp, and resetStatics clears the shared
 * state afterwards.
 */
package com.media.bestrecorder.audiorecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;

import com.android.misoundrecorder.RecorderService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

/** The live wave, back (feedback mail, then the exit dialog), the list's rating dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {
    /**
     * Read by the recorder's audio thread and flipped by the test thread, so volatile makes each
     * switch visible to the next read.
     */
    private static volatile boolean tone;

    @After
    public void resetStatics() {
        TestDevice.reset();
    }

    @Test
    public void waveFollowsTheSound() throws Exception {
        TestDevice.setUp();
        // The microphone: a tone (period 50 samples, half scale) or silence, paced like a device.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Sample index that runs on across reads, so the sine continues with no phase jump
            // between buffers.
            private int n;

            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, n++) {
                    // sin(n·π/25) completes one cycle every 50 samples; for example n = 12 gives
                    // 16000·sin(1.508), about 15970, close to the peak.
                    buffer[offset + i] = tone ? (short) (16000 * Math.sin(n * Math.PI / 25)) : 0;
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the reading thread still sees an interrupt
                    // after the sleep is cut short.
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View wave = activity.findViewById(R.id.visualizer);
        tone = true;
        activity.findViewById(R.id.btnRecordNew).performClick();
        // isRecording is static on the service, so it reports the state right after the click
        // without a service handle.
        assertTrue(RecorderService.isRecording());
        // The tall tone rows must appear before silence is fed, so the second wait measures the
        // change from tall to flat.
        int toneRows = waitForRows(wave, true);
        tone = false;
        int silenceRows = waitForRows(wave, false);
        // A second click on the same button ends the take before the row counts are asserted.
        activity.findViewById(R.id.btnRecordNew).performClick();
        // A tone swings the line over much of the view; silence draws one flat line, about its
        // width (20 px) high.
        assertTrue("tone " + toneRows, toneRows > 60);
        assertTrue("silence " + silenceRows, silenceRows > 0 && silenceRows <= 25);
    }

    /** Rows of the view holding any drawn pixel, once they tell a tone (or silence); 10 s at most. */
    private static int waitForRows(View view, boolean forTone) throws InterruptedException {
        // Keeps the last count, so on timeout the caller's assertion message shows how far the
        // wave got.
        int rows = 0;
        // nanoTime is monotonic, so the 10 s deadline does not move with wall clock changes.
        for (long end = System.nanoTime() + 10_000_000_000L; System.nanoTime() < end; ) {
            // Runs queued main-thread work before each drawing, so the picture reflects what the
            // view has received so far.
            shadowOf(Looper.getMainLooper()).idle();
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            int width = bitmap.getWidth();
            int[] pixels = new int[width * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, bitmap.getHeight());
            rows = 0;
            for (int y = 0; y < bitmap.getHeight(); y++) {
                for (int x = 0; x < width; x++) {
                    if (pixels[y * width + x] >>> 24 != 0) {
                        rows++;
                        break;
                    }
                }
            }
            // Uses the same thresholds as the test's assertions: above 60 rows means tone, and 1
            // to 25 rows means silence; otherwise it sleeps 20 ms and draws again.
            if (forTone ? rows > 60 : rows > 0 && rows <= 25) break;
            Thread.sleep(20);
        }
        return rows;
    }

    @Test
    public void backSendsFeedbackOnceThenAsksToExit() {
        Application app = TestDevice.setUp();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // On this first screen, back starts a mail intent instead of finishing the activity.
        first.get().onBackPressed();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@recorder.example", mail.getDataString());
        assertEquals(app.getString(R.string.subject_feedback), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertFalse(first.get().isFinishing());
        // Coming back from the mail app leaves the app.
        first.pause().stop().restart().start().resume();
        assertTrue(first.get().isFinishing());

        // A second screen built after the first: its back starts no activity and shows the exit
        // dialog instead.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        second.onBackPressed();
        assertNull(shadowOf(app).getNextStartedActivity());
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        ((CheckBox) exit.findViewById(R.id.chkRateApp)).setChecked(true);
        // Confirming with the rate box checked stores true under EXIT_APP_SEL_voice_recorder and
        // finishes the screen; idling lets posted work run first.
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getSharedPreferences("EXIT_APP_PREF_voice_recorder", 0)
                .getBoolean("EXIT_APP_SEL_voice_recorder", false));
        assertTrue(second.isFinishing());
    }

    @Test
    public void aScreenRecreatedOnRotationTakesEachRecorderReportOnce() {
        Application app = TestDevice.setUp();
        // recreate destroys the first instance and builds a new one, as a rotation does; exactly
        // one conflict broadcast below shows the destroyed instance no longer answers.
        Robolectric.buildActivity(MainActivity.class).setup().recreate();
        // sendBroadcastSync delivers to local receivers before it returns, so the count below
        // needs no idling.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(
                new Intent("com.android.misoundrecorder.broadcast").putExtra("error_code", 1));
        // Each screen that hears the error asks once to discard the take.
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream().filter(intent ->
                "com.media.bestrecorder.audiorecorder.broadcast.conflict".equals(intent.getAction())).count());
    }

    @Test
    public void ratingDialogShowsOnceWhenTheOpenCountReachesThree() {
        Application app = TestDevice.setUp();
        int shownAt = 0;
        for (int open = 1; open <= 6; open++) {
            // Clears the previous opening's dialog so getLatestDialog reports only one shown by
            // this opening.
            ShadowDialog.reset();
            Robolectric.buildActivity(ListFileActivity.class).setup();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                // Fails if a second opening also shows the dialog.
                assertEquals(0, shownAt);
                shownAt = open;
                // Tapping OK is what starts the view intent checked after the loop.
                dialog.findViewById(R.id.tv_ok).performClick();
            }
        }
        // The first opening hands out the feedback mail and is not counted; the next ones count
        // 0, 1, 2 and the one that finds 3 shows the dialog.
        assertEquals(5, shownAt);
        // getNextStartedActivity hands back the most recent intent first, so the view intent from
        // the fifth opening comes before the mail from the first.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("play.google.com", store.getData().getHost());
        assertEquals(Intent.ACTION_SENDTO, shadowOf(app).getNextStartedActivity().getAction());
    }
}
