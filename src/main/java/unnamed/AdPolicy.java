package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.media.bestrecorder.audiorecorder.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * File, service and banner helpers shared by the screens.
 */
public class AdPolicy {
    /** The recycle bin: a hidden folder in the default save folder (R.string.setting_time_a). */
    public static String trashPath = Environment.getExternalStorageDirectory().toString()
            + File.separator + "VoiceRecorder" + File.separator + ".trash";

    // Each trashed file's name maps to the folder it came from and to its own modified time.
    private static final String TRASH_PREFS = "trash_origins";
    /**
     * The key holds the bin name plus this suffix, e.g. "rec.wav|modified".
     */
    private static final String MODIFIED_SUFFIX = "|modified";

    /** Seconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatDuration(long seconds) {
        return UtilsFun.getTime(seconds);
    }

    /** Renames folder/oldName to folder/newName; either name may start with "/". */
    public static boolean renameFile(String folder, String oldName, String newName) {
        File oldFile = new File(folder, oldName);
        File newFile = new File(folder, newName);
        return oldFile.renameTo(newFile);
    }

    /**
     * Moves the files of the list and the single file (either may be null) into the recycle bin
     * under the first free name there, and remembers the folder each came from. Returns false if
     * any of them could not be moved.
     */
    public static boolean moveToTrash(Activity activity, List<File> files, File file) {
        List<File> sources = new ArrayList<>();
        if (files != null) sources.addAll(files);
        if (file != null) sources.add(file);

        File trash = new File(trashPath);
        if (!trash.exists()) trash.mkdirs();

        SharedPreferences.Editor editor = activity.getSharedPreferences(TRASH_PREFS, Context.MODE_PRIVATE).edit();
        boolean allMoved = true;
        for (File source : sources) {
            // This is read before the move, because the move and setLastModified change it.
            long modified = source.lastModified();
            File target = freeFile(trash, source.getName());
            if (moveFile(source, target)) {
                // The bin's age rule counts from the time a file was put in it.
                target.setLastModified(System.currentTimeMillis());
                // The key is the name inside the bin, which freeFile made unique, so same-named
                // files from different folders keep separate entries.
                editor.putString(target.getName(), source.getParent());
                editor.putLong(target.getName() + MODIFIED_SUFFIX, modified);
                // The broadcast carries the old path so the media store drops it.
                UtilsFun.sendBroadcastFile(activity, source.getPath());
            } else {
                allMoved = false;
            }
        }
        // All entries are written once, synchronously, after the loop.
        editor.commit();
        return allMoved;
    }

    /**
     * Puts a file from the recycle bin back in the folder it came from, or in the default save
     * folder when that is not known, under the first free name there.
     */
    public static boolean restoreFile(Activity activity, File file) {
        SharedPreferences prefs = activity.getSharedPreferences(TRASH_PREFS, Context.MODE_PRIVATE);
        String name = file.getName();
        String folder = prefs.getString(name, SoundRecorderPreferenceActivity.getPathDefault(activity));
        File dir = new File(folder);
        if (!dir.exists()) dir.mkdirs();
        // A restore never overwrites a file already in the folder.
        File target = freeFile(dir, name);
        if (!moveFile(file, target)) return false;

        // 0 means no time was stored for this name.
        long modified = prefs.getLong(name + MODIFIED_SUFFIX, 0);
        if (modified > 0) target.setLastModified(modified);
        // Entries are removed only after a successful move, so a failed restore keeps them.
        prefs.edit().remove(name).remove(name + MODIFIED_SUFFIX).commit();
        UtilsFun.sendBroadcastFile(activity, target.getPath());
        return true;
    }

    /** Copies the file at path from to path to and has the media store scan the copy. */
    public static boolean copyFile(Context context, String from, String to) throws IOException {
        // Failure comes as an IOException, never as a false return.
        copyStream(new File(from), new File(to));
        UtilsFun.sendBroadcastFile(context, to);
        return true;
    }

    // The first name in dir that no file has: name.ext, else name_1.ext, name_2.ext, and so on.
    private static File freeFile(File dir, String name) {
        // With no dot, the counter goes at the end: "rec" becomes "rec_1", and "rec.wav" becomes
        // "rec_1.wav".
        int dot = name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.');
        File target = new File(dir, name);
        for (int count = 1; target.exists(); count++) {
            target = new File(dir, name.substring(0, dot) + "_" + count + name.substring(dot));
        }
        return target;
    }

    // A rename does not cross storage volumes, so a failed rename falls back to copy and delete.
    private static boolean moveFile(File source, File target) {
        if (source.renameTo(target)) return true;
        try {
            copyStream(source, target);
        } catch (IOException e) {
            e.printStackTrace();
            // This drops a partial copy.
            target.delete();
            return false;
        }
        // If the delete fails, both files remain and false is returned.
        return source.delete();
    }

    private static void copyStream(File source, File target) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /** A file:// Uri for sharing (the app targets SDK 23). */
    public static Uri getShareUri(Activity activity, File file) {
        return Uri.fromFile(file);
    }

    public static void showMessage(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    public static void showNoSelection(Activity activity) {
        Toast.makeText(activity, R.string.files_no_selection, Toast.LENGTH_SHORT).show();
    }

    /** Starts a service, as a foreground service from Android 8.0 on. */
    public static void startService(Context context, Intent intent) {
        // From Android 8.0 a background app may not call startService. A service started this way
        // must call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Starts the recording service that is about to be bound, so that it outlives the binding:
     * the screen unbinds in onStop while a recording goes on.
     */
    public static void startBeforeBind(Context context, Intent intent) {
        // A started service keeps running after the last unbind until it is stopped.
        startService(context, intent);
    }

    /**
     * The banner gate: with ads on, gives the banner its size and unit and returns true; otherwise
     * returns false and the caller leaves the banner hidden and unattached.
     */
    public static boolean setupBannerAd(Activity activity, AdView adView) {
        if (!AdConfig.enabled) return false;
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.files_banner_ad_unit_id));
        return true;
    }
}
