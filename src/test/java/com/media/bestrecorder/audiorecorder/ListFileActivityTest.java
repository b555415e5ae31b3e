/*
 * Robolectric tests of ListFileActivity on generated MP3 and WAV files in the save folder, an
 * earlier save folder and the recycle bin folder. They check listing, sorting, filtering,
 * renaming, deleting, sharing and copying against the files on disk. The four fixed recordings
 * differ in name, size, age and duration, so each sort key gives its own order. putRecordings
 * builds them before each test, and resetStatics restores AdPolicy.trashPath and the AsyncTask
 * executor. Rows, dialogs and toasts are read after idling the main looper 50 ms per action.
 */
package com.media.bestrecorder.audiorecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdPolicy;
import unnamed.TrashItem;

/** The recordings list on real MP3 and WAV files in the save folder and an earlier one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ListFileActivityTest {
    private Application app;
    private File saveDir, oldDir;
    private String trashPathBefore;
    private ListFileActivity list;
    /**
     * Sizes: B 32,109, A 64,044, C 120,060 and D 176,444 bytes. From oldest: C, A, D, B.
     * Durations: A 4 s, C 3 s, B 2 s, D 1 s.
     */
    private static final String A = "alpha.wav", B = "bravo.mp3", C = "charlie.mp3", D = "delta.wav";

    @Before
    public void putRecordings() throws Exception {
        app = TestDevice.setUp();
        String root = Environment.getExternalStorageDirectory().getPath();
        trashPathBefore = AdPolicy.trashPath;
        // The bin is moved under external storage for the test; the earlier value is restored in
        // resetStatics.
        AdPolicy.trashPath = root + "/Recorders/.trash";
        // AsyncTasks run inline on the calling thread, so list loads finish within the action that
        // starts them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        saveDir = new File(SoundRecorderPreferenceActivity.getPathDefault(app));
        oldDir = new File(root + "/Old/VoiceRecorder");
        // oldDir is set before saveDir, which makes it an earlier save folder; C, kept only there,
        // is still expected in the list.
        SoundRecorderPreferenceActivity.setSavePath(app, oldDir.getPath());
        SoundRecorderPreferenceActivity.setSavePath(app, saveDir.getPath());
        // Name, size, date and duration each give another order.
        wav(new File(saveDir, A), 8000, 1, 4000, 2);
        // 128 kbps, 2000 ms: 77 frames of 417 bytes.
        mp3(new File(saveDir, B), 128, 2000, 4);
        mp3(new File(oldDir, C), 320, 3000, 1);
        wav(new File(saveDir, D), 44100, 2, 1000, 3);
        // A directory named like a recording, which must not be listed.
        new File(saveDir, "folder.mp3").mkdirs();
        // A file already in the bin, which must not be listed and counts in the bin's total later.
        mp3(new File(AdPolicy.trashPath, "binned.mp3"), 128, 1000, 5);
    }

    @After
    public void resetStatics() {
        AdPolicy.trashPath = trashPathBefore;
        ShadowPausedAsyncTask.reset();
        TestDevice.reset();
    }

    @Test
    public void listSortFilterAndDeleteOnRealFiles() throws Exception {
        // Seven 500 ms memos with ages 10–16, newer than all four fixed files.
        for (int i = 0; i < 7; i++) wav(new File(saveDir, "memo" + i + ".wav"), 8000, 1, 500, 10 + i);
        open();
        // Four fixed files plus seven memos; folder.mp3 and binned.mp3 are left out.
        assertEquals(11, names().size());
        assertTrue(names().contains(C));
        assertSummary(11);
        // The default order is newest first, so memo6 leads.
        assertEquals("memo6.wav", rowText(0));

        // The first name sort keeps the descending direction; the second reverses it to ascending.
        sortBy(R.id.sort_by_name);
        sortBy(R.id.sort_by_name);
        assertEquals(A, rowText(0));

        tap(R.id.search_toggle);
        ((EditText) list.findViewById(R.id.search_input)).setText("memo");
        // The filter is applied once the looper idles.
        idle();
        assertSummary(7);
        assertEquals("memo0.wav", rowText(0));

        tap(R.id.mode_button);
        // In select mode, row 0 (memo0) is checked; confirm opens the dialog whose delete moves it
        // to the bin.
        click(row(0));
        tap(R.id.button_select_confirm);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete));
        assertTrue(new File(AdPolicy.trashPath, "memo0.wav").exists());
        assertFalse(new File(saveDir, "memo0.wav").exists());
        assertEquals("memo1.wav", rowText(0));
        assertSummary(6);
    }

    @Test
    public void eachSortKeyBothWaysIsKeptForTheNextOpen() {
        open();
        // With only the four fixed recordings, the search toggle is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.search_toggle).getVisibility());
        // A new key keeps the direction (descending at first); the same key again reverses it.
        sortBy(R.id.sort_by_name);
        assertOrder(D, C, B, A);
        sortBy(R.id.sort_by_name);
        assertOrder(A, B, C, D);
        sortBy(R.id.sort_by_size);
        // Ascending by size: 32,109 < 64,044 < 120,060 < 176,444 bytes.
        assertOrder(B, A, C, D);
        sortBy(R.id.sort_by_size);
        assertOrder(D, C, A, B);
        sortBy(R.id.sort_by_date);
        // The direction is descending again, so newest first: B (age 4), D, A, C (age 1).
        assertOrder(B, D, A, C);
        sortBy(R.id.sort_by_date);
        assertOrder(C, A, D, B);
        sortBy(R.id.sort_by_duration);
        // Ascending by duration: D 1 s, B 2 s, C 3 s, A 4 s.
        assertOrder(D, B, C, A);
        sortBy(R.id.sort_by_duration);
        assertOrder(A, C, B, D);
        // The ascending button flips the direction back without changing the key.
        tap(R.id.sort_ascending);
        assertOrder(D, B, C, A);

        // Reopening keeps both the key and the direction, and the duration column is shown.
        open();
        assertOrder(D, B, C, A);
        assertEquals(View.VISIBLE, list.findViewById(R.id.check_duration).getVisibility());
    }

    @Test
    public void filterIgnoresCaseAndTheSummaryFollows() throws Exception {
        // Six Talk files plus the four fixed ones make ten.
        for (int i = 0; i < 6; i++) wav(new File(saveDir, "Talk" + i + ".wav"), 8000, 1, 500, 10 + i);
        open();
        tap(R.id.search_toggle);
        EditText search = list.findViewById(R.id.search_input);
        // Mixed case still matches all six Talk files.
        search.setText("tALk");
        idle();
        assertSummary(6);
        assertEquals(View.VISIBLE, list.findViewById(R.id.clear_search_button).getVisibility());
        search.setText("nothing");
        idle();
        assertSummary(0);
        // Clearing the search brings back all ten and hides the clear button.
        tap(R.id.clear_search_button);
        assertSummary(10);
        assertEquals(View.GONE, list.findViewById(R.id.clear_search_button).getVisibility());
    }

    @Test
    public void renameRefusesBlankExistingAndRecordingNames() {
        open();
        int alpha = names().indexOf(A);
        // A blank name is refused with a toast, and the dialog stays open.
        Dialog rename = rename(alpha, "   ");
        assertEquals("Please enter a valid name.", ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isShowing());
        ((EditText) rename.findViewById(R.id.edt_input)).setText("delta");
        // "delta" clashes with delta.wav because the extension is kept, so an alert is shown and
        // neither file changes.
        click(rename.findViewById(R.id.tv_ok));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
                && "A file with this name already exists.".equals(shadowOf((AlertDialog) d).getMessage().toString())));
        assertTrue(new File(saveDir, A).exists() && new File(saveDir, D).length() == 176444);

        // Marks alpha.wav as the file being recorded through RecorderService's statics.
        RecorderService.setFilePath(new File(saveDir, A).getPath());
        RecorderService.setRecording(true);
        click(menuItem(alpha, R.id.menu_rename));
        assertEquals("A file cannot be renamed while it is being recorded.", latestAlert());
        RecorderService.setRecording(false);

        // The leading spaces are dropped and the .wav extension is kept.
        rename(alpha, "  meeting");
        assertFalse(new File(saveDir, A).exists());
        assertTrue(new File(saveDir, "meeting.wav").exists());
        int row = list.fileAdapter.indexOfPath(new File(saveDir, "meeting.wav").getPath());
        // After the rename the list selects the renamed row.
        assertEquals(row, ((ListView) list.findViewById(R.id.file_list)).getSelectedItemPosition());
    }

    @Test
    public void deleteGoesToTheRecycleBinWhenOnElseFromDisk() {
        open();
        tap(R.id.mode_button);
        tap(R.id.button_select_confirm);
        // Confirming with nothing selected only shows a toast.
        assertEquals("No file selected", ShadowToast.getTextOfLatestToast());

        // Newest first gives B, D, A, C, so rows 0 and 3 are bravo and charlie.
        click(row(0));
        click(row(3));
        tap(R.id.share_icon);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        tap(R.id.button_select_confirm);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete));
        // The bin now holds binned.mp3, B and C; C was moved out of the earlier folder.
        assertEquals(3, new File(AdPolicy.trashPath).list().length);
        assertTrue(new File(AdPolicy.trashPath, C).exists() && !new File(oldDir, C).exists());

        // With the bin off, row 0 is now D, and deleting it removes it from disk without moving it
        // to the bin.
        SoundRecorderPreferenceActivity.setToggleTrash(app, false);
        tap(R.id.button_select_multiple);
        click(menuItem(0, R.id.menu_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(D, ((TextView) confirm.findViewById(R.id.filename)).getText().toString());
        click(confirm.findViewById(R.id.tv_ok));
        assertFalse(new File(saveDir, D).exists() || new File(AdPolicy.trashPath, D).exists());
        // Only alpha.wav is left.
        assertEquals(List.of(A), names());
        assertSummary(1);
    }

    @Test
    public void copyToSdCardOnlyWithACardOffItAndFailureIsReported() {
        File card = new File(Environment.getExternalStorageDirectory(), "card/VoiceRecorder");
        card.mkdirs();
        // The card folder exists and pathExtSDCard points at it, so copying is offered.
        RecorderService.pathExtSDCard = card.getPath();
        open();
        // Row 0 is bravo.mp3, the newest file.
        View copy = menuItem(0, R.id.menu_copy);
        assertEquals(View.VISIBLE, copy.getVisibility());
        click(copy);
        assertEquals("Copied to " + card + "/bravo.mp3", ShadowToast.getTextOfLatestToast());
        assertEquals(new File(saveDir, B).length(), new File(card, B).length());
        int onCard = list.fileAdapter.indexOfPath(new File(card, B).getPath());
        // The copy is listed, and its row offers no copy because it is already on the card.
        assertEquals(View.GONE, menuItem(onCard, R.id.menu_copy).getVisibility());

        // A folder that does not exist makes the copy fail with an alert.
        RecorderService.pathExtSDCard = new File(card, "removed").getPath();
        click(menuItem(names().indexOf(A), R.id.menu_copy));
        assertEquals("Could not copy the file to the SD card.", latestAlert());
        // With no card path, copying is not offered at all.
        RecorderService.pathExtSDCard = null;
        assertEquals(View.GONE, menuItem(names().indexOf(A), R.id.menu_copy).getVisibility());
    }

    private void open() {
        list = Robolectric.buildActivity(ListFileActivity.class).setup().get();
        idle();
        // Clears intents started during setup, so later checks see only activities started by the
        // test.
        shadowOf(app).clearNextStartedActivities();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private void click(View view) {
        view.performClick();
        idle();
    }

    private void tap(int id) {
        click(list.findViewById(id));
    }

    private void sortBy(int key) {
        tap(R.id.sort_button);
        tap(R.id.menu_sort);
        tap(key);
    }

    private View row(int position) {
        ListView rows = list.findViewById(R.id.file_list);
        // getChildAt counts from the first visible row, so the position is shifted by it.
        return rows.getChildAt(position - rows.getFirstVisiblePosition());
    }

    private String rowText(int position) {
        return ((TextView) row(position).findViewById(R.id.files_row_name)).getText().toString();
    }

    /** Taps the row and returns the entry of its menu. */
    private View menuItem(int position, int id) {
        click(row(position));
        // The tap opens the row's menu dialog, read as the latest dialog.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private Dialog rename(int position, String name) {
        click(menuItem(position, R.id.menu_rename));
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edt_input)).setText(name);
        click(rename.findViewById(R.id.tv_ok));
        return rename;
    }

    private static String latestAlert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (TrashItem item : list.fileAdapter.getItems()) names.add(item.getFile().getName());
        return names;
    }

    private void assertOrder(String... expected) {
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], rowText(i));
    }

    private void assertSummary(int count) {
        long total = 0;
        // The expected total is summed from the files' current lengths and formatted by the app's
        // own formatter.
        for (TrashItem item : list.fileAdapter.getItems()) total += item.getFile().length();
        assertEquals("Recordings (" + count + ")", ((TextView) list.findViewById(R.id.file_count_text)).getText().toString());
        assertEquals("Total size: " + MainActivity.formatFileSize(total),
                ((TextView) list.findViewById(R.id.file_size_text)).getText().toString());
    }

    // Recordings: silent 16-bit PCM WAV; silent MPEG-1 Layer III frames, 44.1 kHz mono.

    private static void wav(File file, int rate, int channels, int ms, int age) throws Exception {
        // Data bytes are rate × channels × 2 × ms / 1000; for D, 44100 × 2 × 2 × 1000 / 1000 =
        // 176,400, making a 176,444-byte file.
        int data = rate * channels * 2 * ms / 1000;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The header fields are little-endian; 36 + data is the RIFF size after the first 8 bytes.
        header.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) channels).putInt(rate).putInt(rate * channels * 2)
                .putShort((short) (channels * 2)).putShort((short) 16).put("data".getBytes()).putInt(data);
        write(file, header.array(), 44 + data, ms, age);
    }

    private static void mp3(File file, int kbps, int ms, int age) throws Exception {
        // An MPEG-1 Layer III frame at 44.1 kHz is 144000 × kbps / 44100 bytes and holds 1152
        // samples. At 128 kbps for 2000 ms: 417 bytes × ceil(76.56) = 77 frames = 32,109 bytes.
        int frame = 144000 * kbps / 44100, frames = (int) Math.ceil(ms * 44.1 / 1152);
        byte[] audio = new byte[frames * frame];
        for (int at = 0; at < audio.length; at += frame) {
            audio[at] = (byte) 0xFF;
            audio[at + 1] = (byte) 0xFB;
            // The bitrate field in the top four bits is chosen by kbps; only 128 and 320 are used.
            audio[at + 2] = (byte) ((kbps == 128 ? 9 : 14) << 4);
            audio[at + 3] = (byte) 0xC4;
        }
        write(file, audio, audio.length, ms, age);
    }

    // age: rank from the oldest. Android's metadata reader (Robolectric's) gets the length.
    private static void write(File file, byte[] head, int length, int ms, int age) throws Exception {
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.write(head);
            // setLength pads with zero bytes, giving silent samples after the header.
            out.setLength(length);
        }
        // The modification time is age minutes after a fixed base, so a higher age is newer and
        // rank 1 is the oldest.
        file.setLastModified(1600000000000L + age * 60000L);
        // Registers the duration in ms with the metadata reader, which reports it as the file's
        // length.
        TestDevice.media(file.getPath(), ms, false);
    }
}
