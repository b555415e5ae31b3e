package com.android.misoundrecorder;

import android.content.Context;

import java.io.File;

/**
 * Works out the room left for a take at the save location (RecorderService.pathLocationTemp):
 * the free bytes there, held down to what a file size limit still allows when one is set.
 */
public class RemainingTimeCalculator {
    private long bytesPerSecond;
    private File limitFile;
    private long maxBytes;

    public void reset() {
        // With no limit file, bytesRemaining is the free space alone.
        limitFile = null;
        maxBytes = 0;
    }

    /**
     * bitRate is in kbit/s.
     */
    public void setBitRate(int bitRate, int sampleRate) {
        // Example: 128 kbit/s gives 16000 bytes per second.
        bytesPerSecond = bitRate * 1000L / 8;
    }

    /**
     * Caps the room left at maxBytes minus what the file already holds.
     */
    public void setFileSizeLimit(File file, long maxBytes) {
        this.limitFile = file;
        this.maxBytes = maxBytes;
    }

    /**
     * True when the storage holding the save location has room for more than a second of audio at
     * the last set bit rate. As on the main screen, a save location that is the card folder or
     * lies on the card is measured on the card (extPath's parent); any other on sdPath.
     */
    public boolean diskSpaceAvailable(Context context, String sdPath, String extPath) {
        // RecorderService.pathLocationTemp must be set before this is called.
        String root = sdPath;
        if (extPath != null) {
            String suffix = context.getResources().getString(R.string.sdcard_suffix);
            String cardPrefix = extPath.substring(0, extPath.length() - suffix.length());
            if (RecorderService.pathLocationTemp.equals(extPath)
                    || RecorderService.pathLocationTemp.contains(cardPrefix)) {
                // The card is measured at the folder above extPath.
                root = extPath.substring(0, extPath.lastIndexOf("/"));
            }
        }
        return UtilsFun.getAvailableExternalMemorySize(root) > bytesPerSecond;
    }

    /**
     * The bytes still free at the save location.
     */
    public long bytesRemaining() {
        long available = UtilsFun.getAvailableInternalMemorySize(RecorderService.pathLocationTemp);
        if (limitFile != null) {
            // Goes negative once the file has grown past maxBytes.
            available = Math.min(available, maxBytes - limitFile.length());
        }
        return available;
    }
}
