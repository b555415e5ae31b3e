package com.media.bestrecorder.audiorecorder;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.atomic.AtomicInteger;

/** The device's microphone: a tone when told to speak, nothing to read otherwise. */
public final class Microphone implements ShadowAudioRecord.AudioRecordSource {
    private final int channels;
    private final AtomicInteger pending = new AtomicInteger();
    /**
     * Counts reads that found nothing pending. speak() uses this to tell that the recorder has
     * asked again after taking the tone.
     */
    private final AtomicInteger emptyReads = new AtomicInteger();

    private Microphone(int channels) {
        this.channels = channels;
    }

    public static Microphone install(int channels) {
        Microphone microphone = new Microphone(channels);
        ShadowAudioRecord.setSource(microphone);
        return microphone;
    }

    @Override
    public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
        // Whole frames only, so channels never come apart. Example: size 1023, pending 2000, 2
        // channels gives 1022.
        int count = Math.min(size, pending.get()) / channels * channels;
        if (count == 0) {
            emptyReads.incrementAndGet();
            try {
                // Keeps the recorder's loop from spinning while the microphone is silent.
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return 0;
        }
        for (int i = 0; i < count; i++) {
            buffer[offset + i] = sample(i, channels);
        }
        pending.addAndGet(-count);
        return count;
    }

    /** The tone: sample index of a read, the same in every channel, peak 8000. */
    public static short sample(int index, int channels) {
        // Integer division gives every channel of a frame the same index. At 0.1 rad per frame,
        // one period is about 63 frames.
        return (short) (8000 * Math.sin(index / channels * 0.1));
    }

    /** Gives frames of tone and waits until the recorder has read them all and asked again. */
    public void speak(int frames) throws InterruptedException {
        // One frame is one sample per channel.
        pending.addAndGet(frames * channels);
        // One 10 s deadline covers both waits below.
        long end = System.currentTimeMillis() + 10000;
        while (pending.get() > 0) {
            assertTrue("the recorder reads the microphone", System.currentTimeMillis() < end);
            Thread.sleep(2);
        }
        int seen = emptyReads.get();
        // An empty read after the drain means the recorder has finished with the last buffer and
        // asked for more. Only then do the encoder and the time have the whole tone.
        while (emptyReads.get() == seen) {
            assertTrue("the recorder reads the microphone", System.currentTimeMillis() < end);
            Thread.sleep(1);
        }
    }
}
