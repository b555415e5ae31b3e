/*
 * The constructor scans the file once and decides between WAV and MP3 by the RIFF/WAVE header. It
 * stores what a cut needs: for WAV, the format fields and the data chunk's offset and size; for
 * MP3, each audio frame's offset, size and middle time. getLengthMs returns the length found then.
 * cut reopens the file and picks bytes from these stored values only. Nothing changes after
 * construction, so one scan serves any number of cuts.
 */
package com.media.bestrecorder.audiorecorder.maker;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the length of a WAV (RIFF/WAVE, PCM) or MP3 (MPEG 1/2/2.5 Layer III) recording and writes
 * a piece of it as a new file in the same format: whole MPEG frames for MP3, PCM under a new
 * 44-byte header for WAV.
 */
public class AudioCutter {
    /**
     * Kilobits per second by the header's 4-bit bitrate index, for MPEG 1 and for MPEG 2/2.5 Layer
     * III; indexes 0 and 15 are rejected before a lookup.
     */
    private static final int[] BITRATES_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] BITRATES_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    /**
     * MPEG 1 rates by the 2-bit index; readMp3 shifts them right once for MPEG 2 and twice for
     * MPEG 2.5, so index 0 gives 44100, 22050 or 11025 Hz.
     */
    private static final int[] SAMPLE_RATES = {44100, 48000, 32000};

    private final File file;
    private boolean wav;
    private long lengthMs;
    // WAV: format and where the PCM lies
    private int channels, sampleRate, bits;
    private long dataOffset, dataSize;
    // MP3: {offset, size, middle of the frame in microseconds} per audio frame
    private final List<long[]> frames = new ArrayList<long[]>();

    public AudioCutter(File file) throws IOException {
        this.file = file;
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            byte[] head = new byte[12];
            // A file under 12 bytes or without the RIFF/WAVE pair goes to the MP3 scan, which
            // throws if it finds no frame.
            wav = in.length() >= 12 && in.read(head) == 12 && new String(head, 0, 4, "US-ASCII").equals("RIFF")
                    && new String(head, 8, 4, "US-ASCII").equals("WAVE");
            if (wav) readWav(in); else readMp3(in);
        } finally {
            in.close();
        }
    }

    public long getLengthMs() {
        return lengthMs;
    }

    private void readWav(RandomAccessFile in) throws IOException {
        long len = in.length();
        long pos = 12;
        byte[] id = new byte[4];
        while (pos + 8 <= len) {
            in.seek(pos);
            in.readFully(id);
            // RandomAccessFile reads big-endian, so each RIFF field is byte-reversed; the mask
            // keeps the size unsigned.
            long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
            String name = new String(id, "US-ASCII");
            if (name.equals("fmt ")) {
                // Skips the format tag, reads channels and rate, skips byte rate and block align
                // (blockAlign recomputes it), then reads bits per sample.
                in.skipBytes(2);
                channels = Short.reverseBytes(in.readShort()) & 0xffff;
                sampleRate = Integer.reverseBytes(in.readInt());
                in.skipBytes(6);
                bits = Short.reverseBytes(in.readShort()) & 0xffff;
            } else if (name.equals("data")) {
                dataOffset = pos + 8;
                // Clamped to the bytes present, so a truncated file whose header claims more still
                // cuts.
                dataSize = Math.min(size, len - dataOffset);
            }
            // Odd chunks carry a pad byte: a 5-byte chunk at 12 moves pos to 12 + 8 + 5 + 1 = 26.
            // The scan continues past data, so a later fmt or data chunk overwrites earlier
            // values.
            pos += 8 + size + (size & 1);
        }
        if (dataOffset == 0 || channels == 0 || sampleRate == 0 || bits == 0) {
            throw new IOException("Not a PCM WAV file: " + file);
        }
        // Whole sample frames over the rate, rounded down: 176400 bytes of 16-bit stereo is 44100
        // frames, times 1000 over 44100 gives 1000 ms.
        lengthMs = dataSize / blockAlign() * 1000 / sampleRate;
    }

    private int blockAlign() {
        // Bits round up to whole bytes: 24-bit stereo gives 2 * 3 = 6, 12-bit mono gives 2.
        return channels * ((bits + 7) / 8);
    }

    private void readMp3(RandomAccessFile in) throws IOException {
        long len = in.length();
        long pos = 0;
        byte[] h = new byte[10];
        // An ID3v2 tag: 10-byte header, syncsafe size, and a 10-byte footer when flagged.
        if (len >= 10) {
            in.readFully(h);
            if (h[0] == 'I' && h[1] == 'D' && h[2] == '3') {
                // Each size byte holds 7 bits: bytes 0, 0, 2, 1 give 2 * 128 + 1 = 257, so the
                // frame search starts at 267, or 277 with the footer flag set.
                pos = 10 + ((h[6] & 0x7f) << 21 | (h[7] & 0x7f) << 14 | (h[8] & 0x7f) << 7 | (h[9] & 0x7f))
                        + ((h[5] & 0x10) != 0 ? 10 : 0);
            }
        }
        double time = 0;
        boolean first = true;
        // Moves one byte at a time until a header passes every check, then jumps by whole frames,
        // so junk and trailing tags are stepped over.
        while (pos + 4 <= len) {
            in.seek(pos);
            in.readFully(h, 0, 4);
            int b1 = h[1] & 0xff, b2 = h[2] & 0xff;
            int version = (b1 >> 3) & 3; // 0 MPEG2.5, 2 MPEG2, 3 MPEG1
            int bitrateIndex = b2 >> 4, rateIndex = (b2 >> 2) & 3;
            // Needs 11 sync bits, a defined version, layer bits 01 (Layer III), a bitrate index
            // other than 0 or 15 and a rate index other than 3.
            if ((h[0] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0 || version == 1 || ((b1 >> 1) & 3) != 1
                    || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
                pos++;
                continue;
            }
            boolean v1 = version == 3;
            int rate = SAMPLE_RATES[rateIndex] >> (v1 ? 0 : version == 2 ? 1 : 2);
            int bitrate = (v1 ? BITRATES_V1 : BITRATES_V2)[bitrateIndex] * 1000;
            // Truncated frame length plus the padding bit: MPEG 1 at 128 kbps and 44100 Hz gives
            // 144 * 128000 / 44100 = 417, or 418 padded.
            int size = (v1 ? 144 : 72) * bitrate / rate + ((b2 >> 1) & 1);
            if (pos + size > len) {
                pos++;
                continue;
            }
            // A Xing/Info frame at the start carries no audio, only the old file's frame count.
            if (first) {
                first = false;
                boolean mono = ((h[3] & 0xff) >> 6) == 3;
                // The tag follows the side information: 32 or 17 bytes for MPEG 1 stereo or mono
                // (channel mode 3), 17 or 9 for MPEG 2/2.5.
                in.seek(pos + 4 + (v1 ? (mono ? 17 : 32) : (mono ? 9 : 17)));
                in.readFully(h, 4, 4);
                String tag = new String(h, 4, 4, "US-ASCII");
                if (tag.equals("Xing") || tag.equals("Info")) {
                    pos += size;
                    continue;
                }
            }
            // 1152 samples over 44100 Hz is about 26.12 ms; 576 over 22050 Hz is the same.
            double duration = (v1 ? 1152.0 : 576.0) / rate;
            // The stored middle lets cut test one point; the first frame's middle is about 13061
            // microseconds.
            frames.add(new long[]{pos, size, Math.round((time + duration / 2) * 1000000)});
            time += duration;
            pos += size;
        }
        if (frames.isEmpty()) {
            throw new IOException("No MPEG audio frames in " + file);
        }
        // Truncated sum of durations: 100 frames at 44100 Hz give 2612 ms.
        lengthMs = (long) (time * 1000);
    }

    /** Writes startMs..endMs of the source to out; the source is only read. */
    public void cut(long startMs, long endMs, File out) throws IOException {
        // Opening the output creates or empties it first; both files are closed in the finally
        // even when a read fails.
        RandomAccessFile in = new RandomAccessFile(file, "r");
        OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
        try {
            if (wav) {
                long total = dataSize / blockAlign();
                // Rounded to the nearest sample frame and clamped to the data: 1500 ms at 44100 Hz
                // is frame 66150, byte 264600 past dataOffset for 16-bit stereo.
                long from = Math.min(total, Math.round(startMs * (double) sampleRate / 1000));
                long to = Math.min(total, Math.round(endMs * (double) sampleRate / 1000));
                long bytes = (to - from) * blockAlign();
                writeWavHeader(os, bytes);
                in.seek(dataOffset + from * blockAlign());
                copy(in, os, bytes);
            } else {
                // A frame belongs to the piece when its middle lies in start..end.
                for (long[] frame : frames) {
                    // Microsecond middles against millisecond bounds times 1000; the half-open
                    // test puts a frame straddling a boundary in exactly one of two adjacent
                    // pieces. The ID3 tag and a skipped Xing/Info frame are not listed, so output
                    // is bare frames.
                    if (frame[2] >= startMs * 1000 && frame[2] < endMs * 1000) {
                        in.seek(frame[0]);
                        copy(in, os, frame[1]);
                    }
                }
            }
        } finally {
            os.close();
            in.close();
        }
    }

    private void writeWavHeader(OutputStream os, long bytes) throws IOException {
        int align = blockAlign();
        os.write("RIFF".getBytes("US-ASCII"));
        // Counts all after its own 8 bytes: 4 for WAVE, 24 for the fmt chunk, 8 for the data
        // header.
        writeInt(os, (int) (36 + bytes), 4);
        os.write("WAVEfmt ".getBytes("US-ASCII"));
        writeInt(os, 16, 4);
        writeInt(os, 1, 2);
        writeInt(os, channels, 2);
        writeInt(os, sampleRate, 4);
        writeInt(os, sampleRate * align, 4);
        writeInt(os, align, 2);
        writeInt(os, bits, 2);
        os.write("data".getBytes("US-ASCII"));
        writeInt(os, (int) bytes, 4);
    }

    private static void writeInt(OutputStream os, int value, int count) throws IOException {
        for (int i = 0; i < count; i++) {
            // Little-endian; write keeps the low 8 bits, so 16 with count 4 gives bytes 10 00 00
            // 00 hex.
            os.write(value >> (8 * i));
        }
    }

    private static void copy(RandomAccessFile in, OutputStream os, long count) throws IOException {
        byte[] buffer = new byte[65536];
        while (count > 0) {
            int n = in.read(buffer, 0, (int) Math.min(buffer.length, count));
            if (n < 0) throw new IOException("Unexpected end of file");
            os.write(buffer, 0, n);
            count -= n;
        }
    }
}
