/*
 * Exercises the recycle bin across ListFileActivity and RecycleBinActivity. Recordings are made
 * through TestDevice, deleted from the list into the bin folder, and then played, restored,
 * expired or removed for good in the bin. The bin folder comes from the static AdPolicy.trashPath,
 * which outlives a single test. setUp repoints it inside this test's default save folder and
 * tearDown puts the earlier value back. Helpers drive rows and dialogs by view id, and idle
 * advances the main looper's clock so delayed UI work runs.
 */
package com.media.bestrecorder.audiorecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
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

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import unnamed.AdPolicy;
import unnamed.PlaybackController;
import unnamed.TrashItem;

/** The recycle bin. */
@RunWith(RobolectricTestRunner.class)
public class RecycleBinTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private Application app;
    private File saveDir;
    private String classTrashPath;

    @Before
    public void setUp() {
        app = TestDevice.setUp();
        saveDir = new File(SoundRecorderPreferenceActivity.getPathDefault(app));
        // Fixed at class load, possibly on an earlier test's storage: same place, this test's storage.
        classTrashPath = AdPolicy.trashPath;
        // Every file the tests put in the bin, or expect there, goes through this path, so it has
        // to be set before any activity opens.
        AdPolicy.trashPath = new File(saveDir, ".trash").getPath();
    }

    @After
    public void tearDown() {
        AdPolicy.trashPath = classTrashPath;
        TestDevice.reset();
    }

    @Test
    public void deleteTwoFromTheListPlayOneInTheBinAndRestoreIt() throws Exception {
        // Three 20-second recordings, so the list starts with three rows.
        for (String name : new String[] {"a.mp3", "b.mp3", "c.mp3"}) recording(saveDir, name, 20000);
        ActivityController<ListFileActivity> listController = Robolectric.buildActivity(ListFileActivity.class).setup();
        ListFileActivity list = listController.get();
        ListView rows = list.findViewById(R.id.file_list);
        // After the mode button, row taps select rows; confirming and deleting the two selected
        // leaves one of the three.
        list.findViewById(R.id.mode_button).performClick();
        rows.getChildAt(0).performClick();
        rows.getChildAt(1).performClick();
        list.findViewById(R.id.button_select_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        idle(0);
        assertEquals(1, rows.getAdapter().getCount());

        list.findViewById(R.id.menu_recycle_bin).performClick();
        // The list is stopped while the bin is open, so restart().resume() later makes it reload
        // and show the restored file.
        listController.pause().stop();
        RecycleBinActivity bin = Robolectric.buildActivity(RecycleBinActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ListView trash = bin.findViewById(R.id.recycle_list);
        assertEquals("Files [2]", text(bin, R.id.recycle_tv_count));
        assertFalse(bin.findViewById(R.id.recycle_tv_hint).isShown());

        File played = ((TrashItem) trash.getItemAtPosition(0)).getFile();
        trash.getChildAt(0).performClick();
        // Two seconds of looper time let the tapped bin entry start playing and fill in its name
        // and duration.
        idle(2000);
        SeekBar seekBar = bin.findViewById(R.id.recycle_seek_bar);
        assertEquals(played.getName(), text(bin, R.id.recycle_tv_name));
        // "00:20" comes from the 20000 ms length the media framework was given for this name in
        // the bin.
        assertEquals("00:20", text(bin, R.id.recycle_tv_duration));
        bin.findViewById(R.id.recycle_bt_forward).performClick();
        // The forward button must push the seek bar to at least 6500.
        assertTrue(seekBar.getProgress() >= 6500);
        bin.findViewById(R.id.recycle_bt_play_pause).performClick();
        idle(0);
        ImageView playPause = bin.findViewById(R.id.recycle_bt_play_pause);
        // Visibility is read before and after 300 ms; a difference shows the paused control is
        // blinking.
        boolean shown = playPause.isShown();
        idle(300);
        assertTrue("blinks while paused", shown != playPause.isShown());
        bin.findViewById(R.id.play_pause_layout).performClick();
        int resumedAt = seekBar.getProgress();
        // A second of playback after resuming must move the seek bar past where it stood when
        // resumed.
        idle(1000);
        assertTrue("the seek bar moves after resume", seekBar.getProgress() > resumedAt);
        bin.findViewById(R.id.recycle_bt_stop).performClick();
        idle(1000);
        // The stop button leaves the shared PlaybackController.state at 0 and sets the control
        // back to the play icon.
        assertEquals(0, PlaybackController.state);
        assertEquals(R.drawable.ic_media_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        restore(bin, played.getName());
        // Restore moves the file back into the save folder, so it exists there and no longer in
        // the bin.
        assertTrue(new File(saveDir, played.getName()).exists() && !played.exists());
        assertEquals("Files [1]", text(bin, R.id.recycle_tv_count));
        bin.onBackPressed();
        listController.restart().resume();
        idle(0);
        // After the list resumes, the restored file joins the row that was left, making 2.
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(text(list, R.id.file_count_text).endsWith("(2)"));
    }

    @Test
    public void leavingWhilePausedEndsTheBlink() throws Exception {
        // The file is written straight into the bin folder, so the bin lists it without a delete
        // step.
        recording(new File(AdPolicy.trashPath), "memo.mp3", 20000);
        ActivityController<RecycleBinActivity> controller = Robolectric.buildActivity(RecycleBinActivity.class).setup();
        RecycleBinActivity bin = controller.get();
        ((ListView) bin.findViewById(R.id.recycle_list)).getChildAt(0).performClick();
        idle(1000);
        bin.findViewById(R.id.recycle_bt_play_pause).performClick();
        idle(0);
        bin.onBackPressed();
        // The screen is destroyed while paused, which is when the blink is running.
        controller.pause().stop().destroy();
        // The blink of the closed screen no longer flips its play control.
        android.view.View layout = bin.findViewById(R.id.play_pause_layout);
        layout.setEnabled(true);
        // 600 ms covers twice the 300 ms in which the first test saw a blink flip.
        idle(600);
        assertTrue(layout.isEnabled());
    }

    @Test
    public void restoreGoesBackToTheFolderTheRecordingCameFrom() throws Exception {
        // The value read at class load sits under a folder named by the setting_time_a string.
        assertTrue(classTrashPath.endsWith("/" + app.getString(R.string.setting_time_a) + "/.trash"));
        File otherDir = new File(saveDir.getParentFile(), "Memos");
        File memo = recording(otherDir, "memo.mp3", 5000);
        // Three days ago, rounded down to a whole second (for example 1234567 ms becomes 1234000),
        // so the exact equality after restore compares whole-second times.
        long made = (System.currentTimeMillis() - 3 * DAY) / 1000 * 1000;
        memo.setLastModified(made);
        // With the save path on Memos the list shows memo.mp3 as row 0, and the bin learns that
        // folder as the file's origin.
        SoundRecorderPreferenceActivity.setSavePath(app, otherDir.getPath());
        ListFileActivity list = Robolectric.buildActivity(ListFileActivity.class).setup().get();
        deleteRow(list, 0);
        assertFalse(memo.exists());

        RecycleBinActivity bin = Robolectric.buildActivity(RecycleBinActivity.class).setup().get();
        restore(bin, "memo.mp3");
        assertTrue(memo.exists());
        assertEquals(made, memo.lastModified());
        // Restore uses the folder the file came from, not the default save folder, and leaves no
        // copy in the bin.
        assertFalse(new File(saveDir, "memo.mp3").exists());
        assertFalse(new File(AdPolicy.trashPath, "memo.mp3").exists());
    }

    @Test
    public void namesTakenInTheBinOrOnRestoreGiveTheNextFreeName() throws Exception {
        // Each take gets made + name length × 1000 as its time: "first" and "third" +5000,
        // "second" +6000.
        long made = (System.currentTimeMillis() - 3 * DAY) / 1000 * 1000;
        for (String take : new String[] {"first", "second", "third"}) {
            File memo = recording(saveDir, "memo.mp3", 5000);
            Files.write(memo.toPath(), take.getBytes());
            memo.setLastModified(made + take.length() * 1000);
            // The first two takes are deleted and the third stays, so the bin holds memo.mp3
            // ("first") and memo_1.mp3 ("second"), since the second delete found memo.mp3 taken.
            if (!take.equals("third")) deleteRow(Robolectric.buildActivity(ListFileActivity.class).setup().get(), 0);
        }
        RecycleBinActivity bin = Robolectric.buildActivity(RecycleBinActivity.class).setup().get();
        assertEquals("Files [2]", text(bin, R.id.recycle_tv_count));
        // memo_1 ("second") finds memo.mp3 taken by "third" and comes back as memo_1.mp3; memo
        // ("first") then finds both taken and becomes memo_2.mp3.
        restore(bin, "memo_1.mp3");
        restore(bin, "memo.mp3");
        assertEquals("Files [0]", text(bin, R.id.recycle_tv_count));
        String[] names = {"memo.mp3", "memo_1.mp3", "memo_2.mp3"};
        String[] takes = {"third", "second", "first"};
        for (int i = 0; i < 3; i++) {
            File file = new File(saveDir, names[i]);
            assertEquals(takes[i], new String(Files.readAllBytes(file.toPath())));
            // Both the moves into the bin and the restores keep each file's modification time.
            assertEquals(made + takes[i].length() * 1000, file.lastModified());
        }
    }

    @Test
    public void filesLongerInTheBinThanTheKeptDaysGoWhenItOpens() throws Exception {
        // An old recording deleted today counts from today.
        File oldRecording = recording(saveDir, "old.mp3", 5000);
        // Forty days old by its own time, yet it must survive the 7-day limit below.
        oldRecording.setLastModified(System.currentTimeMillis() - 40 * DAY);
        deleteRow(Robolectric.buildActivity(ListFileActivity.class).setup().get(), 0);
        File kept = recording(new File(AdPolicy.trashPath), "kept.mp3", 5000);
        kept.setLastModified(System.currentTimeMillis() - 6 * DAY);
        File expired = recording(new File(AdPolicy.trashPath), "expired.mp3", 5000);
        // With the limit set to 7 days, the 8-day-old file is past it and the 6-day-old one is
        // not.
        expired.setLastModified(System.currentTimeMillis() - 8 * DAY);
        SoundRecorderPreferenceActivity.setTrashDays(app, 7);
        SoundRecorderPreferenceActivity.setToggleTrash(app, false);

        RecycleBinActivity bin = Robolectric.buildActivity(RecycleBinActivity.class).setup().get();
        assertFalse(expired.exists());
        assertTrue(kept.exists() && new File(AdPolicy.trashPath, "old.mp3").exists());
        // Two files remain, kept.mp3 and old.mp3, after opening the bin removed the expired one.
        assertEquals("Files [2]", text(bin, R.id.recycle_tv_count));
        // The hint shows here with the bin toggle turned off, while the first test expects it
        // hidden under default settings.
        assertTrue(bin.findViewById(R.id.recycle_tv_hint).isShown());
    }

    @Test
    public void deleteOneForGoodThenEmptyAfterConfirming() throws Exception {
        File trashDir = new File(AdPolicy.trashPath);
        for (String name : new String[] {"one.mp3", "two.mp3", "three.mp3"}) recording(trashDir, name, 5000);
        RecycleBinActivity bin = Robolectric.buildActivity(RecycleBinActivity.class).setup().get();
        ListView trash = bin.findViewById(R.id.recycle_list);
        File one = ((TrashItem) trash.getItemAtPosition(0)).getFile();
        // The row's menu opens a dialog; delete opens a confirmation, and OK removes the file from
        // disk, not just from the list.
        trash.getChildAt(0).findViewById(R.id.trash_row_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.trashlist_bt_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_bt_ok).performClick();
        assertFalse(one.exists());
        assertEquals("Files [2]", text(bin, R.id.recycle_tv_count));

        // Tapping a row starts playback, so the empty step below also has to stop the player.
        trash.getChildAt(0).performClick();
        bin.findViewById(R.id.recycle_bt_empty).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation text ends with the number of files to be removed, here 2.
        assertTrue(((TextView) confirm.findViewById(R.id.empty_tv_content)).getText().toString().endsWith(" 2"));
        confirm.findViewById(R.id.empty_bt_cancel).performClick();
        assertEquals(2, trashDir.list().length);
        bin.findViewById(R.id.recycle_bt_empty).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.empty_bt_ok).performClick();
        idle(0);
        assertEquals(0, trashDir.list().length);
        assertEquals("Files [0]", text(bin, R.id.recycle_tv_count));
        // Emptying the bin hides the player and sets the shared PlaybackController.state back to
        // 0.
        assertFalse(bin.findViewById(R.id.recycle_player_layout).isShown());
        assertEquals(0, PlaybackController.state);
    }

    /** A recording in dir; the media framework reads the same length there and in the bin. */
    private static File recording(File dir, String name, int ms) throws Exception {
        // The length is recorded under the bin path for the name, so it stays the same after the
        // file is moved there.
        TestDevice.media(new File(AdPolicy.trashPath, name).getPath(), ms, true);
        return TestDevice.recording(dir, name, ms, true);
    }

    /**
     * A row tap opens the file menu, menu_delete opens a confirmation, and tv_ok confirms it.
     */
    private static void deleteRow(ListFileActivity list, int row) {
        ((ListView) list.findViewById(R.id.file_list)).getChildAt(row).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
    }

    /**
     * name must be listed in the bin, because the search loop has no end check. The child index
     * equals the list position only while the list is not scrolled.
     */
    private static void restore(RecycleBinActivity bin, String name) {
        ListView trash = bin.findViewById(R.id.recycle_list);
        int row = 0;
        while (!((TrashItem) trash.getItemAtPosition(row)).getFile().getName().equals(name)) row++;
        trash.getChildAt(row).findViewById(R.id.trash_row_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.trashlist_bt_restore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_bt_ok).performClick();
        idle(0);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle(long ms) {
        // Moves the looper clock forward by ms and runs whatever falls due; with 0 it runs only
        // tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
