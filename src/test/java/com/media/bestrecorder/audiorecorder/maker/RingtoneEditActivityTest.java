/*
 * Drives the ringtone editor through Robolectric. The first test opens it from the file list's
 * dialog and from the player's button, saves 2 s to 5 s, and checks that the caller gets the new
 * path and opens it, that the cut has the expected size or bytes, and that the source is
 * unchanged. The second test types bad input straight into an editor and checks the toast for
 * each. Source files go into the app's default recording folder, registered with TestDevice.media
 * as 3000 ms long and playable. cut and save drive the editor's fields, and wav and mp3 build the
 * inputs.
 */
package com.media.bestrecorder.audiorecorder.maker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.media.bestrecorder.audiorecorder.FilePlayActivity;
import com.media.bestrecorder.audiorecorder.ListFileActivity;
import com.media.bestrecorder.audiorecorder.R;
import com.media.bestrecorder.audiorecorder.TestDevice;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.VbrMode;
import de.sciss.jump3r.mp3.Version;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import unnamed.PlayerManager;

/** The list's and the player's "edit" cut a piece out of a recording into a new file, which the player opens. */
@RunWith(RobolectricTestRunner.class)
public class RingtoneEditActivityTest {
    // The test WAV: 8 kHz mono 16-bit, 16000 bytes a second.
    private static final byte[] PCM = new byte[10 * 16000];
    static {
        // The fixed seed makes PCM the same on every run, so the expected WAV cut can be rebuilt
        // byte for byte. The bytes are random noise, not a tone.
        new Random(9).nextBytes(PCM);
    }

    /**
     * The folder the list reads and the editor writes into. cut builds the expected output path
     * from it, and the second test expects it to hold only note.wav at the end.
     */
    private final File dir = new File(SoundRecorderPreferenceActivity.getPathDefault(RuntimeEnvironment.getApplication()));

    @After
    public void tearDown() {
        // Clears static state such as PlayerManager.player and FilePlayActivity.filePath, so a
        // player started here does not carry into the next test.
        TestDevice.reset();
    }

    @Test
    public void cutsTwoToFiveSecondsFromTheListAndThePlayer() throws Exception {
        // mp3(10) gives 10 s of 36 ms frames. wav(PCM) gives 10 s at 16000 bytes a second: 160044
        // bytes with the header.
        byte[] mp3 = mp3(10), wav = wav(PCM);
        File mp3File = write("talk.mp3", mp3);
        ListFileActivity list = Robolectric.buildActivity(ListFileActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.file_list);
        // talk.mp3 is the only file in dir at this point, so row 0 is it.
        rows.getAdapter().getView(0, null, rows).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_merge).performClick();
        // The editor must show 00:10 for this 10 s file, although write registered 3000 ms with
        // the media framework.
        String mp3Cut = cut(list, mp3File, "00:10");
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(FilePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(mp3Cut, play.getStringExtra("extra_string_file_path"));
        // 32 kbit/s is 4 bytes a millisecond; the edges may move by up to one 36 ms frame.
        assertEquals(3000, new File(mp3Cut).length() / 4.0, 36);
        // The source's bytes must be unchanged after the cut.
        assertArrayEquals(mp3, Files.readAllBytes(mp3File.toPath()));

        File wavFile = write("note.wav", wav);
        FilePlayActivity player = Robolectric.buildActivity(FilePlayActivity.class,
                new Intent().putExtra("extra_string_file_path", wavFile.getPath())).setup().get();
        // The player's ringtone button starts the same editor for result, so cut checks request
        // code 1 here too.
        player.findViewById(R.id.iv_ringtone).performClick();
        String wavCut = cut(player, wavFile, "00:10");
        // After RESULT_OK the player switches to the cut file and starts playing it.
        assertEquals(wavCut, FilePlayActivity.filePath);
        assertTrue(PlayerManager.player.isPlaying());
        // 2 s to 5 s is bytes 32000 to 80000 of PCM, i.e. 48000 bytes under a fresh 44-byte
        // header. A WAV cut must match to the byte, unlike the MP3 cut, whose edges fall on
        // frames.
        assertArrayEquals(wav(Arrays.copyOfRange(PCM, 2 * 16000, 5 * 16000)), Files.readAllBytes(new File(wavCut).toPath()));
        assertArrayEquals(wav, Files.readAllBytes(wavFile.toPath()));
    }

    @Test
    public void refusesAnEmptyRangeANumberMissingABlankNameAndAnExistingFile() throws Exception {
        File wavFile = write("note.wav", wav(PCM));
        // Built straight from an ACTION_EDIT intent whose data is the file's path, with no caller
        // to receive a result.
        RingtoneEditActivity editor = Robolectric.buildActivity(RingtoneEditActivity.class,
                new Intent(Intent.ACTION_EDIT, android.net.Uri.parse(wavFile.getPath()))).setup().get();
        // Each row is start, end, name and the expected toast. Equal start and end give an empty
        // range, an empty end a missing number, a blank name a name error. "note" collides with
        // the source note.wav already in dir.
        Object[][] cases = {
                {"5", "5", "piece", R.string.editor_error_range},
                {"2", "", "piece", R.string.editor_error_number},
                {"2", "5", "  ", R.string.editor_error_name},
                {"2", "5", "note", R.string.editor_error_exists},
        };
        // The same editor is reused, so each refusal must leave it open and usable for the next
        // row.
        for (Object[] c : cases) {
            save(editor, (String) c[0], (String) c[1], (String) c[2]);
            assertEquals(editor.getString((Integer) c[3]), ShadowToast.getTextOfLatestToast());
        }
        // RESULT_CANCELED is the result an activity has until it sets one, so this shows that no
        // case set a result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertFalse(editor.isFinishing());
        assertArrayEquals(new String[] {"note.wav"}, dir.list());
        assertArrayEquals(wav(PCM), Files.readAllBytes(wavFile.toPath()));
    }

    /** Runs the editor the caller started for request 1: 2 s to 5 s under the offered name; hands its answer back. */
    private String cut(Activity caller, File source, String length) {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        assertEquals(RingtoneEditActivity.class.getName(), request.intent.getComponent().getClassName());
        RingtoneEditActivity editor = Robolectric.buildActivity(RingtoneEditActivity.class, request.intent).setup().get();
        assertEquals(source.getName(), ((TextView) editor.findViewById(R.id.editor_tv_name)).getText().toString());
        assertTrue(((TextView) editor.findViewById(R.id.editor_tv_length)).getText().toString().contains(length));
        // The test keeps the name the editor offers. The output path adds the source's extension:
        // with talk.mp3 and a name n, that is dir/n.mp3.
        String name = ((TextView) editor.findViewById(R.id.editor_et_name)).getText().toString();
        String path = new File(dir, name + source.getName().substring(source.getName().lastIndexOf('.'))).getPath();
        // Registered before saving so that, once the caller receives the result, its player can
        // open the new file and report 3000 ms.
        TestDevice.media(path, 3000, true);
        save(editor, "2", "5", name);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(path, shadowOf(editor).getResultIntent().getStringExtra("result"));
        // Hands the editor's result intent to the caller's onActivityResult. Idling the main
        // looper then runs the work the caller posted, such as starting playback.
        shadowOf(caller).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return path;
    }

    private static void save(RingtoneEditActivity editor, String start, String end, String name) {
        ((EditText) editor.findViewById(R.id.editor_et_start)).setText(start);
        ((EditText) editor.findViewById(R.id.editor_et_end)).setText(end);
        ((EditText) editor.findViewById(R.id.editor_et_name)).setText(name);
        editor.findViewById(R.id.editor_bt_save).performClick();
    }

    /**
     * Every file written here is registered as 3000 ms long and playable, whatever its real
     * length.
     */
    private File write(String name, byte[] bytes) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), bytes);
        TestDevice.media(file.getPath(), 3000, true);
        return file;
    }

    private static byte[] wav(byte[] pcm) {
        // A canonical 44-byte PCM header: RIFF size 36 + data, fmt size 16, format 1, 1 channel,
        // 8000 Hz, 16000 bytes a second, block align 2, 16 bits, then the data size and the
        // samples.
        ByteBuffer b = ByteBuffer.allocate(44 + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(pcm.length).put(pcm);
        return b.array();
    }

    /** A tone as MP3 the way Recorder encodes (jump3r, CBR, frames only): 16 kHz mono, 32 kbit/s, 36 ms frames. */
    private static byte[] mp3(int seconds) {
        Lame lame = new Lame(); BitStream bs = new BitStream(); QuantizePVT qp = new QuantizePVT(); Quantize q = new Quantize();
        Presets p = new Presets(); VBRTag vbr = new VBRTag(); Reservoir r = new Reservoir(); Takehiro t = new Takehiro();
        Version v = new Version();
        // Each jump3r module gets its collaborators through setModules before lame_init runs. The
        // null slots are left unset for this encoding.
        lame.setModules(null, bs, p, qp, q, vbr, v, null, null);
        bs.setModules(null, null, v, vbr); vbr.setModules(lame, bs, v); q.setModules(bs, r, qp, t);
        qp.setModules(t, r, lame.enc.psy); r.setModules(bs); p.setModules(lame); t.setModules(qp);
        LameGlobalFlags f = lame.lame_init();
        // Mono 16 kHz at a constant 32 kbit/s. With no ID3 tag and no VBR tag frame, the output is
        // audio frames only, so its length maps straight to its duration.
        f.num_channels = 1; f.in_samplerate = 16000; f.VBR = VbrMode.vbr_off; f.brate = 32;
        f.write_id3tag_automatic = false; f.bWriteVbrTag = false;
        lame.lame_init_params(f);
        int[] pcm = new int[16000 * seconds];
        // sin(i / 8) repeats about every 50 samples, roughly 318 Hz at 16 kHz. An amplitude of 1e9
        // fits in an int.
        for (int i = 0; i < pcm.length; i++) pcm[i] = (int) (Math.sin(i / 8.0) * 1e9);
        // pcm.length bytes is 160000 for 10 s, well above the roughly 40000 bytes that 32 kbit/s
        // gives.
        byte[] out = new byte[pcm.length];
        int n = lame.lame_encode_buffer_int(f, pcm, pcm, pcm.length, out, 0, out.length);
        // The flush appends the frames still buffered after offset n, and n grows by the bytes it
        // wrote.
        n += lame.lame_encode_flush(f, out, n, out.length - n);
        return Arrays.copyOf(out, n);
    }
}
