package com.android.misoundrecorder;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import com.media.bestrecorder.audiorecorder.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.VbrMode;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

import unnamed.AdPolicy;

/**
 * Records the microphone into an MP3 file. A take runs on its own thread: AudioRecord gives 16-bit
 * PCM, LAME (jump3r) encodes it and the frames are appended to the file, so the file is MPEG audio
 * frames from its first byte (no ID3 tag, no Xing frame).
 */
public class Recorder {
    /**
     * IDLE_STATE has the same value as RecorderService.STATE_STOP. INTERNAL_ERROR is the code sent
     * through sendError when the microphone or the encoder fails during a take.
     */
    private static final int IDLE_STATE = 0;
    private static final int INTERNAL_ERROR = 2;

    // The actions MainActivity registers its stopped and delete receivers for.
    private static final String BROADCAST_ACTION = "com.media.bestrecorder.audiorecorder.broadcast";
    private static final String DELETE_ACTION = "com.media.bestrecorder.audiorecorder.broadcast.conflict";

    // How often the latest audio is handed to the main screen's visualizer.
    private static final long VISUALIZER_PERIOD_MS = 100;

    private final Context context;
    private final Handler mainHandler;
    private File sampleFile;
    private Thread recordingThread;
    /**
     * Written on the caller's thread and read by the recording loop, hence volatile. Clearing it
     * ends the loop after the read in progress.
     */
    private volatile boolean running;
    private Timer timer;
    /**
     * Only the newest buffer is kept. The loop overwrites it on each read and the timer takes and
     * clears it, so buffers between two ticks are dropped.
     */
    private volatile byte[] latestPcm;

    public Recorder(Context context) {
        this.context = context;
        // Timer ticks arrive on a background thread, so the visualizer is only touched through
        // this handler on the main looper.
        this.mainHandler = new Handler(context.getMainLooper());
    }

    public File sampleFile() {
        return sampleFile;
    }

    /**
     * Starts a take into the save folder as name + ext. channels is the AudioFormat input mask
     * (CHANNEL_IN_STEREO or CHANNEL_IN_MONO), bitrate is in kbit/s, quality is LAME's 0..9 and
     * scale multiplies the samples. With vbr the take is variable bitrate at quality, otherwise
     * constant at bitrate. sizeLimit is the largest file in bytes, or -1 for none. Returns true
     * once the microphone and the encoder run.
     */
    public boolean startRecording(String name, String ext, long sizeLimit, int channels,
                                  int sampleRate, int bitrate, int quality, float scale,
                                  boolean vbr) {
        // Any mask other than CHANNEL_IN_STEREO counts as one channel.
        int channelCount = channels == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channels,
                AudioFormat.ENCODING_PCM_16BIT);
        // A negative result is an error code for a rate or mask the device cannot record.
        if (minBufferSize <= 0) {
            return false;
        }
        // The device buffer is twice the minimum, while each read asks for half of it. Example:
        // minBufferSize 3528 bytes gives a 7056-byte device buffer and reads of 1764 shorts (3528
        // bytes), leaving room for more audio while the encoder works.
        final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                channels, AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 2);
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            return false;
        }

        final Lame lame = createEncoder();
        final LameGlobalFlags flags = lame.lame_init();
        flags.num_channels = channelCount;
        flags.in_samplerate = sampleRate;
        // Equal input and output rates, so LAME does not resample.
        flags.out_samplerate = sampleRate;
        flags.mode = channelCount == 2 ? MPEGMode.STEREO : MPEGMode.MONO;
        // brate is only set for constant bitrate; in VBR mode quality picks the rate.
        if (vbr) {
            flags.VBR = VbrMode.vbr_default;
            flags.VBR_q = quality;
        } else {
            flags.VBR = VbrMode.vbr_off;
            flags.brate = bitrate;
        }
        flags.quality = quality;
        flags.scale = scale;
        // Nothing but MPEG frames goes into the file: no ID3 tags and no Xing/LAME info frame,
        // whose placeholder would otherwise lead the file and never be filled in.
        flags.write_id3tag_automatic = false;
        flags.bWriteVbrTag = false;
        // A negative result means LAME rejected these settings. Nothing is on disk yet at this
        // point.
        if (lame.lame_init_params(flags) < 0) {
            audioRecord.release();
            return false;
        }

        // The file is opened only once the microphone and encoder are ready, so an earlier failure
        // leaves no file. An existing file of the same name is truncated.
        String savePath = SoundRecorderPreferenceActivity.getSavePath(context);
        final File file = new File(savePath, name + ext);
        final FileOutputStream out;
        try {
            out = new FileOutputStream(file);
        } catch (IOException e) {
            e.printStackTrace();
            audioRecord.release();
            return false;
        }
        audioRecord.startRecording();
        // If the microphone does not start, the empty file just created is removed.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            file.delete();
            return false;
        }

        // Set before the thread and the service start, since the service's call listener and
        // onDestroy read isRecording.
        sampleFile = file;
        RecorderService.setFilePath(file.getAbsolutePath());
        RecorderService.setRecording(true);
        // Set before start, so the loop does not see false and exit at once.
        running = true;
        recordingThread = new RecordingThread(audioRecord, lame, flags, out, channelCount,
                minBufferSize / 2, sizeLimit);
        recordingThread.start();
        startTimer();
        AdPolicy.startService(context, new Intent(context, RecorderService.class));
        return true;
    }

    /**
     * Ends the take: the thread flushes the encoder and closes the file before this returns.
     */
    public void stopRecording() {
        // Null once the take has already ended (stop, size limit, full storage or error), so a
        // second stop does nothing.
        if (recordingThread == null) {
            return;
        }
        endTake();
        RecorderService.setRecording(false);
        context.stopService(new Intent(context, RecorderService.class));
    }

    /**
     * The recording state that RecorderService reports (1 recording, 0 not). When it reports that
     * nothing records while this take still runs, the take ends as if it stopped by itself.
     */
    public void setState(int state) {
        if (state == IDLE_STATE && recordingThread != null) {
            endTake();
            onStoppedByItself();
        }
    }

    /**
     * An error reported through RecorderService: the take is ended and the main screen is told
     * to discard it.
     */
    public void setError(int error) {
        // Runs even when no take is going, since endTake accepts a null thread.
        endTake();
        RecorderService.setRecording(false);
        context.stopService(new Intent(context, RecorderService.class));
        context.sendBroadcast(new Intent(DELETE_ACTION).setPackage(context.getPackageName()));
    }

    /**
     * Stops the timer that feeds the visualizer. A WAV take is recorded by RecordServiceWAV, so
     * this recorder has nothing else running for it.
     */
    public void stopTimerWav() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void startTimer() {
        // A daemon timer, so it never keeps the process alive. stopTimerWav cancels it.
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                final byte[] pcm = latestPcm;
                if (pcm == null) {
                    return;
                }
                // Cleared, so a tick with no new audio posts nothing.
                latestPcm = null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may be gone by the time this runs.
                        MainActivity activity = MainActivity.getInstance();
                        if (activity != null) {
                            activity.onAudioData(pcm);
                        }
                    }
                });
            }
        }, VISUALIZER_PERIOD_MS, VISUALIZER_PERIOD_MS);
    }

    private void endTake() {
        // The field is cleared before the join, so a later stop and the size-limit callback's
        // identity check both see the take as ended.
        Thread thread = recordingThread;
        recordingThread = null;
        running = false;
        stopTimerWav();
        if (thread != null) {
            try {
                // Blocks the caller until the current read returns and finish has flushed and
                // closed the file, which is at most about one buffer of audio.
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void onStoppedByItself() {
        RecorderService.setRecording(false);
        context.stopService(new Intent(context, RecorderService.class));
        context.sendBroadcast(new Intent(BROADCAST_ACTION).setPackage(context.getPackageName()));
    }

    /**
     * The encoder is assembled from jump3r's separate parts. Every part gets its collaborators
     * here, before the caller runs lame_init and encodes.
     */
    private static Lame createEncoder() {
        Lame lame = new Lame();
        GainAnalysis gainAnalysis = new GainAnalysis();
        BitStream bitStream = new BitStream();
        Presets presets = new Presets();
        QuantizePVT quantizePVT = new QuantizePVT();
        Quantize quantize = new Quantize();
        VBRTag vbrTag = new VBRTag();
        Version version = new Version();
        ID3Tag id3Tag = new ID3Tag();
        Reservoir reservoir = new Reservoir();
        Takehiro takehiro = new Takehiro();
        MPGLib mpgLib = new MPGLib();
        Interface mpgInterface = new Interface();
        Common common = new Common();
        lame.setModules(gainAnalysis, bitStream, presets, quantizePVT, quantize, vbrTag, version,
                id3Tag, mpgLib);
        bitStream.setModules(gainAnalysis, mpgLib, version, vbrTag);
        id3Tag.setModules(bitStream, version);
        presets.setModules(lame);
        quantize.setModules(bitStream, reservoir, quantizePVT, takehiro);
        quantizePVT.setModules(takehiro, reservoir, lame.enc.psy);
        reservoir.setModules(bitStream);
        takehiro.setModules(quantizePVT);
        vbrTag.setModules(lame, bitStream, version);
        mpgLib.setModules(mpgInterface, common);
        mpgInterface.setModules(vbrTag, common);
        return lame;
    }

    private class RecordingThread extends Thread {
        private final AudioRecord audioRecord;
        private final Lame lame;
        private final LameGlobalFlags flags;
        private final FileOutputStream out;
        private final int channelCount;
        private final short[] buffer;
        private final long sizeLimit;

        RecordingThread(AudioRecord audioRecord, Lame lame, LameGlobalFlags flags,
                        FileOutputStream out, int channelCount, int bufferSamples, long sizeLimit) {
            this.audioRecord = audioRecord;
            this.lame = lame;
            this.flags = flags;
            this.out = out;
            this.channelCount = channelCount;
            this.buffer = new short[bufferSamples];
            this.sizeLimit = sizeLimit;
        }

        @Override
        public void run() {
            // For stereo the buffer interleaves L and R, so frames is half its length.
            int frames = buffer.length / channelCount;
            int[] left = new int[frames];
            int[] right = new int[frames];
            // LAME's worst case for one call is 1.25 bytes per sample per channel plus 7200.
            // Example: 1764 frames give 2205 + 7200 = 9405 bytes. The flush reuses this buffer.
            byte[] mp3Buffer = new byte[(int) (1.25 * frames) + 7200];
            // Counts encoded bytes only. The flush in finish is not counted, so the file can end
            // above sizeLimit by one call's output plus the flushed frames.
            long written = 0;
            boolean failed = false;
            boolean full = false;
            try {
                while (running) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    // A negative read is an AudioRecord error code and ends the take as failed.
                    if (read < 0) {
                        failed = true;
                        break;
                    }
                    // While paused the microphone is still drained, but nothing is kept.
                    if (read == 0 || RecorderService.paused) {
                        continue;
                    }
                    // read counts shorts across all channels.
                    int count = read / channelCount;
                    // LAME's int input is full 32-bit scale, so each 16-bit sample moves up 16 bits.
                    for (int i = 0; i < count; i++) {
                        // For mono channelCount - 1 is 0, so right repeats left. For stereo it
                        // takes the second sample of each pair. The shift keeps the sign: -1
                        // becomes 0xFFFF0000.
                        left[i] = buffer[i * channelCount] << 16;
                        right[i] = buffer[i * channelCount + channelCount - 1] << 16;
                    }
                    int encoded = lame.lame_encode_buffer_int(flags, left, right, count,
                            mp3Buffer, 0, mp3Buffer.length);
                    if (encoded < 0) {
                        failed = true;
                        break;
                    }
                    out.write(mp3Buffer, 0, encoded);
                    written += encoded;
                    // A copy, so the visualizer never sees the buffer while the next read refills
                    // it.
                    latestPcm = toBytes(buffer, count * channelCount);
                    // A limit of 0 or less means no limit.
                    if (sizeLimit > 0 && written >= sizeLimit) {
                        full = true;
                        break;
                    }
                }
            } catch (IOException e) {
                // Writing fails when the storage is full.
                e.printStackTrace();
                // Treated as full rather than failed, so the take ends as stopped by itself
                // instead of being reported as an error for the main screen to discard.
                full = true;
            }
            // Runs on every way out of the loop. The microphone is stopped and released here, on
            // this thread, so no read runs against a released recorder.
            finish(mp3Buffer);
            if (failed) {
                // Posted so that the report, and whatever ends the take in response, runs on the
                // main thread like endTake's other callers.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        RecorderService.sendError(context, INTERNAL_ERROR);
                    }
                });
            } else if (full) {
                final Thread self = this;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A stop by the user may have ended this take in the meantime.
                        if (recordingThread == self) {
                            endTake();
                            onStoppedByItself();
                        }
                    }
                });
            }
        }

        /**
         * Writes the frames LAME still holds, then closes the file and the microphone.
         */
        private void finish(byte[] mp3Buffer) {
            try {
                // The flush must come before lame_close, which ends the encoder's state.
                int flushed = lame.lame_encode_flush(flags, mp3Buffer, 0, mp3Buffer.length);
                if (flushed > 0) {
                    out.write(mp3Buffer, 0, flushed);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            lame.lame_close(flags);
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            audioRecord.stop();
            audioRecord.release();
        }

        private byte[] toBytes(short[] samples, int count) {
            byte[] bytes = new byte[count * 2];
            for (int i = 0; i < count; i++) {
                // Little-endian, low byte first, the usual byte order for 16-bit PCM.
                bytes[2 * i] = (byte) samples[i];
                bytes[2 * i + 1] = (byte) (samples[i] >> 8);
            }
            return bytes;
        }
    }
}
