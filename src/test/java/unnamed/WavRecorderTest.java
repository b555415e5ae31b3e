/*
 * Records 1001 frames from the installed Microphone with WavRecorder at 16 kHz, once in mono and
 * once in stereo. It then reads the file back and checks each field of the 44-byte header and the
 * first samples against Microphone.sample. Each pass uses its own output file and its own
 * Microphone.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.media.AudioFormat;

import com.media.bestrecorder.audiorecorder.Microphone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/** The WAV header that WavRecorder writes at stop, in mono and in stereo. */
@RunWith(RobolectricTestRunner.class)
public class WavRecorderTest {

    @After
    public void tearDown() {
        // Removes the audio source Microphone.install set on ShadowAudioRecord, so later tests
        // start without it.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void headerGivesChannelsRateAndSizesOfTheSamples() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int frames = 1001;
        for (int channels = 1; channels <= 2; channels++) {
            Microphone microphone = Microphone.install(channels);
            File wav = new File(app.getFilesDir(), "take" + channels + ".wav");
            WavRecorder recorder = new WavRecorder(app);
            recorder.setOutputFile(wav.getPath());
            recorder.setChannels(channels == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO);
            recorder.setSampleRate(16000);
            recorder.start();
            microphone.speak(frames);
            recorder.stop();

            byte[] bytes = Files.readAllBytes(wav.toPath());
            ByteBuffer header = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            // Data is 2 bytes a sample per channel. Mono gives 1001 × 2 = 2002 bytes, a 2046-byte
            // file; stereo gives 4004 bytes, a 4048-byte file.
            int data = frames * 2 * channels;
            assertEquals(44 + data, bytes.length);
            assertEquals("RIFF", new String(bytes, 0, 4, "US-ASCII"));
            assertEquals(36 + data, header.getInt(4));
            assertEquals("WAVEfmt ", new String(bytes, 8, 8, "US-ASCII"));
            assertEquals(16, header.getInt(16));
            assertEquals(1, header.getShort(20));
            assertEquals(channels, header.getShort(22));
            assertEquals(16000, header.getInt(24));
            // The byte rate is the sample rate times the block align: 32000 in mono, 64000 in
            // stereo.
            assertEquals(16000 * 2 * channels, header.getInt(28));
            assertEquals(2 * channels, header.getShort(32));
            assertEquals(16, header.getShort(34));
            assertEquals("data", new String(bytes, 36, 4, "US-ASCII"));
            assertEquals(data, header.getInt(40));
            // Checks the first 10 frames: 10 shorts in mono and 20 in stereo, read right after the
            // header.
            for (int i = 0; i < 10 * channels; i++) {
                assertEquals(Microphone.sample(i, channels), header.getShort(44 + 2 * i));
            }
        }
    }
}
