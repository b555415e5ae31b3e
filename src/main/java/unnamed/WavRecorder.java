/*
 * Records the microphone on a background thread as 16-bit PCM into a WAV file. start opens the
 * AudioRecord and the .temp file, reserving 44 zero bytes. The thread then loops in record,
 * appending little-endian samples and counting dataSize while state is recording. pause and resume
 * only switch state, which the loop reads on every pass. stop ends the loop, joins the thread,
 * writes the real header over the reserved bytes and renames the file to the output path. A copy
 * of each written buffer goes to MainActivity's visualizer, at most one pending at a time.
 */
package unnamed;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import com.media.bestrecorder.audiorecorder.MainActivity;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Records the microphone as 16-bit PCM WAV. While recording, the samples go to "name.temp" behind
 * room for the 44-byte header; stop writes the header with the final sizes and renames the file
 * to the output name ("name.wav").
 */
public class WavRecorder {
    /**
     * The values getState returns: ready until start, and error when start could not open the
     * recorder or the file.
     */
    private static final int STATE_READY = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_PAUSED = 3;
    private static final int STATE_STOPPED = 4;
    private static final int STATE_ERROR = -1;

    private static final int HEADER_SIZE = 44;

    private final Handler mainHandler;
    /**
     * True from posting a visualizer buffer until the main thread runs it; while true, new buffers
     * are not posted.
     */
    private final AtomicBoolean audioPosted = new AtomicBoolean(false);
    private String outputPath;
    private String tempPath;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int sampleRate = 44100;
    /**
     * volatile, because it is written on the caller's thread and read by the recording thread on
     * every pass of its loop.
     */
    private volatile int state = STATE_READY;
    private AudioRecord audioRecord;
    private RandomAccessFile file;
    private Thread thread;
    /**
     * Bytes of samples written so far; only the recording thread adds to it, and stop reads it
     * after join.
     */
    private long dataSize;

    public WavRecorder(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * path is the finished file, e.g. "/folder/clip.wav"; the take is written to
     * "/folder/clip.temp" until stop.
     */
    public void setOutputFile(String path) {
        outputPath = path;
        // The text after the last '.' is replaced, so path must contain a dot; with none,
        // substring(0, -1) throws.
        tempPath = path.substring(0, path.lastIndexOf('.')) + ".temp";
    }

    /**
     * AudioFormat.CHANNEL_IN_STEREO or CHANNEL_IN_MONO.
     */
    public void setChannels(int channelConfig) {
        this.channelConfig = channelConfig;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getState() {
        return state;
    }

    /**
     * The file holding the take: the .temp file while recording or paused, the output file
     * otherwise.
     */
    public String getFilePath() {
        return state == STATE_RECORDING || state == STATE_PAUSED ? tempPath : outputPath;
    }

    public void start() {
        // getMinBufferSize returns a negative error code for a rate or channel setting the device
        // does not support, and the check below turns that into STATE_ERROR.
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSize <= 0) {
            state = STATE_ERROR;
            return;
        }
        // The recorder's buffer is twice the minimum, while each read below asks for the minimum.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            state = STATE_ERROR;
            return;
        }
        try {
            file = new RandomAccessFile(tempPath, "rw");
            // setLength(0) drops anything left in the .temp file by an earlier take before the
            // header space is reserved.
            file.setLength(0);
            file.write(new byte[HEADER_SIZE]);
        } catch (IOException e) {
            e.printStackTrace();
            audioRecord.release();
            state = STATE_ERROR;
            return;
        }
        dataSize = 0;
        audioRecord.startRecording();
        // state is set before the thread starts, so the loop condition is already true on its
        // first check.
        state = STATE_RECORDING;
        // bufferSize counts bytes and each 16-bit sample takes two, so 3584 bytes gives reads of
        // 1792 shorts.
        final short[] buffer = new short[bufferSize / 2];
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(buffer);
            }
        });
        thread.start();
    }

    public void pause() {
        if (state == STATE_RECORDING) {
            state = STATE_PAUSED;
        }
    }

    public void resume() {
        if (state == STATE_PAUSED) {
            state = STATE_RECORDING;
        }
    }

    public void stop() {
        if (state != STATE_RECORDING && state != STATE_PAUSED) {
            return;
        }
        // Must come before join: the loop only exits when state is neither recording nor paused.
        state = STATE_STOPPED;
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // The recorder is stopped only after join, so no read is in progress when it is stopped
        // and released, and dataSize is final.
        audioRecord.stop();
        audioRecord.release();
        try {
            file.seek(0);
            // Overwrites the 44 zero bytes reserved by start with the sizes of this take.
            file.write(header(dataSize));
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only now does the take appear under the output name; until here getFilePath pointed at
        // the .temp file.
        new File(tempPath).renameTo(new File(outputPath));
    }

    private void record(short[] buffer) {
        byte[] bytes = new byte[buffer.length * 2];
        while (state == STATE_RECORDING || state == STATE_PAUSED) {
            // Blocks until samples arrive; a negative result is an AudioRecord error code and ends
            // the loop.
            int read = audioRecord.read(buffer, 0, buffer.length);
            if (read < 0) {
                break;
            }
            // While paused the microphone is still drained, but nothing is kept.
            if (read == 0 || state != STATE_RECORDING) {
                continue;
            }
            for (int i = 0; i < read; i++) {
                // Little-endian, low byte first: the sample 0x1234 becomes 0x34 then 0x12.
                bytes[2 * i] = (byte) buffer[i];
                bytes[2 * i + 1] = (byte) (buffer[i] >> 8);
            }
            try {
                file.write(bytes, 0, read * 2);
            } catch (IOException e) {
                // Writing fails when the storage is full; what was written is kept.
                e.printStackTrace();
                break;
            }
            // read counts shorts, so read * 2 bytes were written.
            dataSize += read * 2;
            showAudio(bytes, read * 2);
        }
    }

    /**
     * Hands the samples to the main screen's visualizer, skipping buffers while the previous one
     * is still waiting for the UI thread.
     */
    private void showAudio(byte[] bytes, int length) {
        // Only the caller that flips the flag from false to true posts; buffers arriving while one
        // waits for the UI thread are dropped.
        if (!audioPosted.compareAndSet(false, true)) {
            return;
        }
        // The copy is needed because bytes is refilled by the next read while the post is still
        // pending.
        final byte[] pcm = new byte[length];
        System.arraycopy(bytes, 0, pcm, 0, length);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                audioPosted.set(false);
                MainActivity activity = MainActivity.getInstance();
                if (activity != null) {
                    activity.onAudioData(pcm);
                }
            }
        });
    }

    /**
     * The canonical 44-byte RIFF/WAVE header for 16-bit PCM holding dataSize bytes of samples.
     */
    private byte[] header(long dataSize) {
        // For stereo at 44100 Hz: blockAlign 4 and byteRate 176,400. The RIFF size 36 + dataSize
        // counts everything after the first 8 bytes.
        int channels = channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        int blockAlign = channels * 2;
        int byteRate = sampleRate * blockAlign;
        byte[] h = new byte[HEADER_SIZE];
        putText(h, 0, "RIFF");
        putInt(h, 4, (int) (36 + dataSize));
        putText(h, 8, "WAVE");
        putText(h, 12, "fmt ");
        putInt(h, 16, 16);
        // Audio format 1 is PCM; offset 16 holds the fmt chunk length 16, and offset 34 holds bits
        // per sample.
        putShort(h, 20, 1);
        putShort(h, 22, channels);
        putInt(h, 24, sampleRate);
        putInt(h, 28, byteRate);
        putShort(h, 32, blockAlign);
        putShort(h, 34, 16);
        putText(h, 36, "data");
        putInt(h, 40, (int) dataSize);
        return h;
    }

    private static void putText(byte[] h, int offset, String text) {
        for (int i = 0; i < text.length(); i++) {
            h[offset + i] = (byte) text.charAt(i);
        }
    }

    private static void putInt(byte[] h, int offset, int value) {
        // Little-endian, low byte first: 16 is stored as 10 00 00 00.
        h[offset] = (byte) value;
        h[offset + 1] = (byte) (value >> 8);
        h[offset + 2] = (byte) (value >> 16);
        h[offset + 3] = (byte) (value >> 24);
    }

    private static void putShort(byte[] h, int offset, int value) {
        h[offset] = (byte) value;
        h[offset + 1] = (byte) (value >> 8);
    }
}
