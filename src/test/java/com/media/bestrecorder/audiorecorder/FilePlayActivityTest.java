/*
 * Robolectric tests of FilePlayActivity on generated recordings. Each test opens the player either
 * as ListFileActivity's menu does (a FileItemList, an index and FileListAdapter.playlist) or with
 * one path extra. Time passes only through the paused main looper, so a 2000 ms recording ends
 * after idle(2000). Auto next, auto repeat, seeking, speed and refusal of bad files are checked
 * through PlayerManager.player, FilePlayActivity.filePath, PlayState and the drawables shown.
 * tearDown destroys the last screen before TestDevice.reset clears shared state.
 */
package com.media.bestrecorder.audiorecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.FileItemList;
import unnamed.FileListAdapter;
import unnamed.PlayState;
import unnamed.PlayerManager;
import unnamed.TrashItem;

/** The player, opened from the list or with one path. */
@RunWith(RobolectricTestRunner.class)
public class FilePlayActivityTest {
    private Application app;
    private ActivityController<FilePlayActivity> controller;

    @Before
    public void setUp() {
        // TestDevice.setUp returns the application used for preferences and paths.
        app = TestDevice.setUp();
    }

    @After
    public void tearDown() {
        // The screen is destroyed before the reset, so no activity is left running against the
        // reset statics.
        if (controller != null) controller.destroy();
        TestDevice.reset();
    }

    /** A file in the recordings folder of this length; the player can open it when playable. */
    private File recording(String name, int ms, boolean playable) throws Exception {
        // The file goes in the default recordings folder; with playable false the player cannot
        // open it, as broken.mp3 shows below.
        return TestDevice.recording(new File(SoundRecorderPreferenceActivity.getPathDefault(app)), name, ms, playable);
    }

    private FilePlayActivity start(Intent intent) {
        // Only one player screen exists at a time; any previous one is destroyed before the next
        // is built.
        if (controller != null) controller.destroy();
        controller = Robolectric.buildActivity(FilePlayActivity.class, intent).setup();
        // idle(0) runs the tasks already posted without moving the clock, so playback started in
        // setup is under way on return.
        idle(0);
        return controller.get();
    }

    /** As ListFileActivity's menu "play" starts it. */
    private FilePlayActivity startList(int index, File... files) {
        List<TrashItem> items = new ArrayList<>();
        for (File file : files) items.add(new TrashItem(file));
        // playlist is set as well as the extras, as the list screen does before starting the
        // player.
        FileListAdapter.playlist = new ArrayList<>(items);
        return start(new Intent(app, FilePlayActivity.class)
                .putExtra(ListFileActivity.EXTRA_FILE_INFO, new FileItemList(items))
                .putExtra(ListFileActivity.EXTRA_FILE_INFO_POST, index));
    }

    private FilePlayActivity startPath(File file) {
        return start(new Intent(app, FilePlayActivity.class).putExtra("extra_string_file_path", file.getAbsolutePath()));
    }

    private static void idle(long ms) {
        // Moves the main looper's clock by ms and runs everything that falls due, which is how
        // playback time passes in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int shownRes(View view) {
        // The drawable resource an ImageView shows, used for the icon checks.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsTheListToItsEndWithAutoNext() throws Exception {
        recording("first.mp3", 2000, true);
        recording("second.mp3", 2000, true);
        ListFileActivity list = Robolectric.buildActivity(ListFileActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.file_list);
        // Measuring and laying out the ListView creates its child rows, so getChildAt(0) exists.
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 1000);
        rows.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_play).performClick();
        // The intent the list screen tried to start is used here to build the player.
        FilePlayActivity player = start(shadowOf(list).getNextStartedActivity());
        File first = FileListAdapter.playlist.get(0).getFile();
        File second = FileListAdapter.playlist.get(1).getFile();

        assertEquals(first.getName(), ((TextView) player.findViewById(R.id.file_name)).getText().toString());
        assertTrue(PlayerManager.player.isPlaying());
        ViewPagerFilePlay pager = player.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(player.findViewById(R.id.second_page_indicator).isShown());
        // On the first of two files, previous is disabled and the second page indicator is shown.
        assertFalse(player.findViewById(R.id.previous_file_button).isEnabled());
        pager.setCurrentItem(1);
        assertEquals(R.drawable.blue_page_indicator, shownRes(player.findViewById(R.id.second_page_indicator)));

        player.findViewById(R.id.iv_auto_next).performClick();
        assertTrue(SoundRecorderPreferenceActivity.getAutoNext(app));
        // The first 2000 ms file ends, and auto next moves on to the second.
        idle(2000);
        assertEquals(second.getAbsolutePath(), FilePlayActivity.filePath);
        assertEquals(second.getName(), ((TextView) player.findViewById(R.id.file_name)).getText().toString());
        assertTrue(PlayerManager.player.isPlaying());
        assertEquals(1, PlayState.getPlayingIndex());
        // On the last file, the next button is dimmed to alpha 0.5.
        assertEquals(0.5f, player.findViewById(R.id.next_file_button).getAlpha(), 0f);

        // The second file ends; with auto next alone nothing follows the last file, play shows
        // again and the playing index is -1.
        idle(2000);
        assertFalse(PlayerManager.player.isPlaying());
        assertEquals(second.getAbsolutePath(), FilePlayActivity.filePath);
        assertEquals(R.drawable.play_big, shownRes(player.findViewById(R.id.iv_play)));
        assertEquals(-1, PlayState.getPlayingIndex());
    }

    @Test
    public void rewindAndForwardStepByTheLength() throws Exception {
        // Each row is {length, step} in ms: the step is 5 s at 19 s, 10 s at 20 s and 299 s, and
        // 20 s at 300 s.
        int[][] lengthAndStep = {{19000, 5000}, {20000, 10000}, {299000, 10000}, {300000, 20000}};
        for (int[] row : lengthAndStep) {
            FilePlayActivity player = startPath(recording("len" + row[0] + ".mp3", row[0], true));
            player.findViewById(R.id.forward_button).performClick();
            idle(0);
            assertEquals("forward on " + row[0], row[1], PlayerManager.player.getCurrentPosition(), 50);
            SeekBar bar = player.findViewById(R.id.seekbar);
            // Seeks 1 s before the end as a finished drag would; rewind then lands at, for
            // example, 20000 − 1000 − 10000 = 9000.
            bar.setProgress(row[0] - 1000);
            shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
            idle(0);
            player.findViewById(R.id.rewind_button).performClick();
            idle(0);
            assertEquals("rewind on " + row[0], row[0] - 1000 - row[1], PlayerManager.player.getCurrentPosition(), 50);
        }

        // The long-press panel steps by its own amounts; a step past the end finishes the file.
        FilePlayActivity player = startPath(recording("short.mp3", 40000, true));
        player.findViewById(R.id.forward_button).performLongClick();
        assertTrue(player.findViewById(R.id.expanded_controls).isShown());
        // The first 30 s step on a 40000 ms file lands at 30000; a second would reach 60000, past
        // the end.
        player.findViewById(R.id.forward_30).performClick();
        idle(0);
        assertEquals(30000, PlayerManager.player.getCurrentPosition(), 50);
        player.findViewById(R.id.forward_30).performClick();
        // Checked without idling: a step past the end finishes the file at once, hides the panel
        // and disables forward.
        assertFalse(PlayerManager.player.isPlaying());
        assertFalse(player.findViewById(R.id.expanded_controls).isShown());
        assertFalse(player.findViewById(R.id.forward_button).isEnabled());
    }

    @Test
    public void autoNextAndRepeatAtTheEndOfTheLastFile() throws Exception {
        File first = recording("a.mp3", 2000, true);
        File last = recording("b.mp3", 2000, true);
        // {auto next, auto repeat, the file playing after the end of the last one (null: none)};
        // next alone at the last one is playsTheListToItsEndWithAutoNext's end.
        Object[][] cases = {
                {false, true, last},
                {true, true, first},
        };
        for (Object[] c : cases) {
            SoundRecorderPreferenceActivity.setAutoNext(app, (Boolean) c[0]);
            SoundRecorderPreferenceActivity.setAutoRepeat(app, (Boolean) c[1]);
            // Index 1 starts on the last file, so after its 2000 ms each case decides what plays
            // next.
            FilePlayActivity player = startList(1, first, last);
            // The auto next icon follows the stored preference.
            assertEquals(c[0] == Boolean.TRUE ? R.drawable.next_on_select : R.drawable.next_off_select,
                    shownRes(player.findViewById(R.id.iv_auto_next)));
            idle(2000);
            String label = "next " + c[0] + " repeat " + c[1];
            assertEquals(label, c[2] != null, PlayerManager.player.isPlaying());
            if (c[2] != null) assertEquals(label, ((File) c[2]).getAbsolutePath(), FilePlayActivity.filePath);
        }

        // One file by path: both are switched off and kept off, and the file just ends.
        FilePlayActivity player = startPath(first);
        // When opened by path, auto next and next are disabled and the pager has one page.
        assertFalse(player.findViewById(R.id.iv_auto_next).isEnabled());
        assertFalse(player.findViewById(R.id.next_file_button).isEnabled());
        assertEquals(1, ((ViewPagerFilePlay) player.findViewById(R.id.pager)).getAdapter().getCount());
        // Opening by path also stores both preferences as off.
        assertFalse(SoundRecorderPreferenceActivity.getAutoNext(app) || SoundRecorderPreferenceActivity.getAutoRepeat(app));
        idle(2000);
        assertFalse(PlayerManager.player.isPlaying());
    }

    @Test
    public void afterForwardPastTheEndRepeatsPauseThenPlayResumesAndLeavingEndsTheBlink() throws Exception {
        SoundRecorderPreferenceActivity.setAutoRepeat(app, true);
        FilePlayActivity player = startList(0, recording("memo.mp3", 4000, true));
        // On a 4000 ms file the 5000 ms step passes the end; with repeat on, the file starts over
        // and keeps playing.
        player.findViewById(R.id.forward_button).performClick();
        assertTrue(PlayerManager.player.isPlaying());
        idle(1000);
        View play = player.findViewById(R.id.iv_play);
        // Pauses at about 1000 ms. The 300 ms idle while paused must not count, so play resumes at
        // 1000 ms.
        play.performClick();
        idle(300);
        play.performClick();
        assertTrue(PlayerManager.player.isPlaying());
        assertEquals(1000, PlayerManager.player.getCurrentPosition(), 50);

        // Pauses again, the state in which the play control blinks, then closes the screen.
        play.performClick();
        controller.pause().stop().destroy();
        controller = null;
        // The blink of the closed screen no longer flips its play control.
        View container = player.findViewById(R.id.iv_play_container);
        // Re-enabled by hand; after 600 ms it must still be enabled, so no blink task of the
        // closed screen changed it.
        container.setEnabled(true);
        idle(600);
        assertTrue(container.isEnabled());
    }

    @Test
    public void speedChoiceIsAppliedAndKept() throws Exception {
        FilePlayActivity player = startPath(recording("s.mp3", 5000, true));
        player.findViewById(R.id.iv_speed).performClick();
        // Choosing 2.5× stores 2.5, shows the matching icon and leaves playback running.
        ShadowDialog.getLatestDialog().findViewById(R.id.speed_25).performClick();
        assertEquals(2.5f, SoundRecorderPreferenceActivity.getSpeedPlay(app), 0f);
        assertEquals(R.drawable.speed_25, shownRes(player.findViewById(R.id.iv_speed)));
        assertTrue(PlayerManager.player.isPlaying());

        player.findViewById(R.id.iv_speed).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(2131165655, shownRes(dialog.findViewById(R.id.speed_25)));
        // As the assertions show, cancelling the dialog leaves the speed at 1.0 with the 1.0 icon.
        dialog.findViewById(R.id.dialog_editor_cancel).performClick();
        assertEquals(1.0f, SoundRecorderPreferenceActivity.getSpeedPlay(app), 0f);
        assertEquals(R.drawable.speed_10, shownRes(player.findViewById(R.id.iv_speed)));
    }

    @Test
    public void unplayableFilesAreNotLoopedOn() throws Exception {
        // Under a second long: refused before the player sees them.
        File tooShort = recording("short.mp3", 900, true);
        // Both files are under a second long, with auto next and repeat on. Five seconds of idling
        // must give exactly two toasts, not a loop over the list.
        File alsoShort = recording("short2.mp3", 500, true);
        SoundRecorderPreferenceActivity.setAutoNext(app, true);
        SoundRecorderPreferenceActivity.setAutoRepeat(app, true);
        FilePlayActivity player = startList(0, tooShort, alsoShort);
        idle(5000);
        assertEquals(app.getString(R.string.cannot_play_file), ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(PlayerManager.player.isPlaying());
        // The duration label stays at 00:00 because no file was opened.
        assertEquals("00:00", ((TextView) player.findViewById(R.id.duration)).getText().toString());

        // A length the player cannot open: refused by the player, and its actions are disabled.
        SoundRecorderPreferenceActivity.setAutoNext(app, false);
        // A 3000 ms file the player cannot open adds a third toast and disables share, delete and
        // info.
        player = startList(0, recording("broken.mp3", 3000, false));
        idle(5000);
        assertEquals(3, ShadowToast.shownToastCount());
        assertFalse(PlayerManager.player.isPlaying());
        for (int id : Arrays.asList(R.id.iv_share, R.id.iv_delete, R.id.iv_info)) {
            assertFalse(player.findViewById(id).isEnabled());
        }
    }
}
