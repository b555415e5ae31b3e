/*
 * Drives the settings screen and the screens it opens for a result (the folder tree and the
 * file-name screen), then checks what MainActivity does with the stored values. The checks cover
 * the start intent it sends to the WAV service, the names it generates and the path shown on the
 * info screen. Activities built one by one under Robolectric are not linked, so returnResult hands
 * a finished screen's result code and intent back to settings by hand. The main controller is
 * shared: startMain and openSettings create it, and recordWav restarts it to pick up changed
 * settings. ext is the emulated external storage root that the expected paths are built on.
 */
package com.media.bestrecorder.audiorecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.media.bestrecorder.audiorecorder.treeview.TreeViewActivity;
import com.media.bestrecorder.audiorecorder.wav.RecordServiceWAV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The settings screen, the save-location tree, file naming and the info screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Application app;
    private String ext;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        app = TestDevice.setUp();
        ext = Environment.getExternalStorageDirectory().getPath();
    }

    @After
    public void tearDown() {
        TestDevice.reset();
    }

    @Test
    public void settingsChosenOnTheScreenAreKeptAndUsedByTheNextTake() {
        SoundRecorderPreferenceActivity settings = openSettings();
        // Item 1 of the format list is WAV, item 1 of channels is Stereo and item 2 of sample
        // rates is 22050 Hz, as the fresh screen below shows.
        choose(settings, R.id.pref_format, 1);
        choose(settings, R.id.pref_channels, 1);
        choose(settings, R.id.pref_sample_rate, 2);
        settings.findViewById(R.id.pref_keep_screen).performClick();
        settings.findViewById(R.id.pref_back).performClick();
        assertTrue(settings.isFinishing());

        // A newly built settings screen shows the stored choices, not values left on the old
        // screen.
        String shown = texts(Robolectric.buildActivity(SoundRecorderPreferenceActivity.class).setup().get());
        assertTrue(shown, shown.contains("WAV") && shown.contains("Stereo") && shown.contains("22050 Hz"));
        Intent start = recordWav();
        // 12 is AudioFormat.CHANNEL_IN_STEREO, the stereo choice turned into the channel mask sent
        // to the service.
        assertEquals(12, start.getIntExtra("chanel", 0));
        assertEquals(22050, start.getIntExtra("sample_rate", 0));
        File take = new File(start.getStringExtra("file_name"));
        assertEquals(ext + "/VoiceRecorder", take.getParent());
        // Without a prefix the name is a date stamp of four digits and five "_dd" groups, such as
        // 2020_01_02_03_04_05.
        assertTrue(take.getName(), take.getName().matches("\\d{4}(_\\d\\d){5}"));
        assertTrue((main.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void aFolderPickedInTheTreeTakesTheNextRecordingAndShowsOnTheInfoScreen() {
        new File(ext, "Music/a/b/c").mkdirs();
        SoundRecorderPreferenceActivity settings = openSettings();
        SoundRecorderPreferenceActivity.setIsWav(app, true);
        TreeViewActivity tree = openTree(settings);
        View ok = tree.findViewById(R.id.btn_ok_folder);
        assertNotNull(find(tree.findViewById(R.id.containerView), "SD card"));
        // Each tap opens a folder one level deeper, starting at the storage root, so the rows for
        // Music, a and b appear in turn.
        for (String row : new String[] {"Internal storage", "Music", "a", "b"}) tap(tree, row);
        assertNull(find(tree.findViewById(R.id.containerView), "c"));
        tap(tree, "VoiceRecorder");
        // With the VoiceRecorder row picked, OK is disabled; picking Music enables it and shows
        // its full path in the status bar.
        assertFalse(ok.isEnabled());
        tap(tree, "Music");
        assertEquals(ext + "/Music", ((TextView) tree.findViewById(R.id.statusBar)).getText().toString());
        assertTrue(ok.isEnabled());
        ok.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_dialog).performClick();
        // Confirming a folder puts a VoiceRecorder subfolder in it and creates that subfolder on
        // disk.
        String picked = ext + "/Music/VoiceRecorder";
        assertEquals(picked, shadowOf(tree).getResultIntent().getStringExtra("location path"));
        assertTrue(new File(picked).isDirectory());
        returnResult(settings, tree);
        assertTrue(texts(settings).contains(picked));

        // The next take starts in the picked folder.
        assertEquals(picked, new File(recordWav().getStringExtra("file_name")).getParent());
        main.get().findViewById(R.id.infoImage).performClick();
        String info = texts(Robolectric.buildActivity(InfoActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get());
        assertTrue(info, info.contains("Voice Recorder") && info.contains("Version 1.0") && info.contains(picked));
    }

    @Test
    public void aPrefixSetOnTheFileNameScreenNamesTheNextRecording() {
        SoundRecorderPreferenceActivity settings = openSettings();
        SoundRecorderPreferenceActivity.setIsWav(app, true);
        PrefixNameActivity naming = openNaming(settings);
        naming.findViewById(R.id.prefix).performClick();
        // The dialog's OK stores the prefix and finishes the screen with it as its result.
        setPrefix("Memo");
        assertEquals("Memo", shadowOf(naming).getResultIntent().getStringExtra("prefix_name"));
        returnResult(settings, naming);
        assertTrue(texts(settings).contains("Memo"));

        naming = openNaming(settings);
        assertTrue(texts(naming).contains("Example: Memo_1, Memo_2, Memo_3,..."));
        naming.findViewById(R.id.ask_for_name).performClick();
        assertTrue(SoundRecorderPreferenceActivity.getAskForNewName(app));
        // Going back still returns the stored prefix as the result.
        naming.findViewById(R.id.prefix_back).performClick();
        assertEquals("Memo", shadowOf(naming).getResultIntent().getStringExtra("prefix_name"));
        // With a prefix the first take is named prefix_1, with no extension in the file_name
        // extra.
        assertEquals(ext + "/VoiceRecorder/Memo_1", recordWav().getStringExtra("file_name"));
    }

    // Skipping a taken name is RecordMp3Test's (takesAreNamedByDateOrPrefixPastTakenNames).
    @Test
    public void thePrefixCounterCountsOnAndRestartsOnlyForANewPrefix() {
        startMain();
        PrefixNameActivity naming = openNaming(null);
        naming.findViewById(R.id.prefix).performClick();
        // A prefix of only spaces is refused with a toast, and the screen stays open.
        setPrefix("   ");
        assertEquals(app.getString(R.string.wrong_special), ShadowToast.getTextOfLatestToast());
        assertFalse(naming.isFinishing());
        setPrefix("Memo");
        assertEquals("Memo_1", nextName());
        assertEquals("Memo_2", nextName());

        // Setting the same prefix again keeps counting (Memo_3); a different prefix starts again
        // at 1.
        openNaming(null).findViewById(R.id.label_prefix).performClick();
        setPrefix("Memo");
        assertEquals("Memo_3", nextName());
        openNaming(null).findViewById(R.id.label_prefix).performClick();
        setPrefix("Talk");
        assertEquals("Talk_1", nextName());
    }

    @Test
    public void theDefaultPathIsTheRecordingsFolderAndEarlierPathsStayInTheList() throws Exception {
        String home = ext + "/VoiceRecorder";
        assertEquals(home, SoundRecorderPreferenceActivity.getPathDefault(app));
        assertEquals(home, SoundRecorderPreferenceActivity.getSavePath(app));
        // B is set twice in a row, and the second time the history does not shift. The history
        // then runs C's three predecessors as B, A, home.
        for (String path : new String[] {ext + "/A", ext + "/B", ext + "/B", ext + "/C"}) {
            SoundRecorderPreferenceActivity.setSavePath(app, path);
        }
        assertEquals(ext + "/B", SoundRecorderPreferenceActivity.getPathOld_1(app));
        assertEquals(ext + "/A", SoundRecorderPreferenceActivity.getPathOld_2(app));
        assertEquals(home, SoundRecorderPreferenceActivity.getPathOld_3(app));
        SoundRecorderPreferenceActivity settings = openSettings();
        TreeViewActivity tree = openTree(settings);
        // Reset goes back to the default folder and pushes C into the history, so A moves to the
        // third slot.
        tree.findViewById(R.id.btn_reset).performClick();
        returnResult(settings, tree);
        assertEquals(home, SoundRecorderPreferenceActivity.getSavePath(app));
        assertEquals(ext + "/A", SoundRecorderPreferenceActivity.getPathOld_3(app));

        for (String path : new String[] {ext + "/A/a.mp3", ext + "/B/b.mp3", ext + "/C/c.mp3", home + "/d.mp3"}) {
            new File(path).getParentFile().mkdirs();
            new File(path).createNewFile();
            TestDevice.media(path, 1000, false);
        }
        ListFileActivity list = Robolectric.buildActivity(ListFileActivity.class).setup().get();
        // The list gathers recordings from the current path and each path in the history, so all
        // four show.
        assertEquals(4, list.fileAdapter.getCount());
    }

    private void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private SoundRecorderPreferenceActivity openSettings() {
        startMain();
        main.get().findViewById(R.id.btnSetLayout).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // main is stopped here so that recordWav's restart().start().resume() follows the
        // lifecycle order.
        main.pause().stop();
        return Robolectric.buildActivity(SoundRecorderPreferenceActivity.class, intent).setup().get();
    }

    private TreeViewActivity openTree(SoundRecorderPreferenceActivity settings) {
        settings.findViewById(R.id.pref_location).performClick();
        return Robolectric.buildActivity(TreeViewActivity.class,
                shadowOf(settings).peekNextStartedActivityForResult().intent).setup().get();
    }

    private PrefixNameActivity openNaming(SoundRecorderPreferenceActivity settings) {
        // Without settings the screen gets a made-up date stamp as if opened from the main screen.
        Intent intent = new Intent().putExtra("value_timer", "2020_01_02_03_04_05");
        if (settings != null) {
            settings.findViewById(R.id.pref_file_name).performClick();
            intent = shadowOf(settings).peekNextStartedActivityForResult().intent;
        }
        return Robolectric.buildActivity(PrefixNameActivity.class, intent).setup().get();
    }

    private static void returnResult(Activity settings, Activity screen) {
        assertTrue(screen.isFinishing());
        // Hands the finished screen's result to settings as if the system had returned it.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static void choose(Activity settings, int row, int item) {
        settings.findViewById(row).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private static void setPrefix(String prefix) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.prefix_editText)).setText(prefix);
        dialog.findViewById(R.id.prefix_ok).performClick();
    }

    /** The record button with WAV chosen: the start intent MainActivity sends to the WAV service. */
    private Intent recordWav() {
        main.restart().start().resume();
        main.get().findViewById(R.id.btnRecordNew).performClick();
        // Drains the queue of started services and skips any intent that is not the WAV start
        // action.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getIntExtra(RecordServiceWAV.actionKey, -1) == RecordServiceWAV.actionStart) return i;
        }
        throw new AssertionError("no WAV start intent");
    }

    private String nextName() {
        // Calls MainActivity's private generateFileName; each call uses up a number, as Memo_1
        // then Memo_2 shows.
        return ReflectionHelpers.callInstanceMethod(main.get(), "generateFileName");
    }

    private static void tap(Activity tree, String row) {
        assertNotNull(row, find(tree.findViewById(R.id.containerView), row));
        find(tree.findViewById(R.id.containerView), row).performClick();
        // Runs the work the tap posted, so the rows that open below the tapped one exist before
        // the next lookup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown tree row whose name starts with the text. */
    private static View find(View view, String text) {
        // Rows that are not shown, such as those inside a closed folder, are skipped with their
        // whole subtree.
        if (!view.isShown()) return null;
        // A prefix match, so a row counts when its name starts with the text. The row view
        // returned is the label's parent, which takes the click.
        if (view.getId() == R.id.tree_node_text && ((TextView) view).getText().toString().startsWith(text)) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String texts(Activity activity) {
        return TestDevice.shownTexts(activity).toString();
    }
}
