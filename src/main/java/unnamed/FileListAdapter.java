/*
 * Scans up to six folders for audio files and keeps one entry per absolute path. It narrows the
 * entries to those whose name contains a filter text and binds them to list rows. allItems holds
 * every scanned file and items holds the filtered rows; both contain the same TrashItem objects,
 * so selection flags are shared between them. Each filter pass republishes items as the static
 * playlist. Each sort reorders both lists in place, so the playlist follows the new order too.
 * Durations are read once per path through MediaMetadataRetriever and cached for row display and
 * duration sorting.
 */
package unnamed;

import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.bestrecorder.audiorecorder.ListFileActivity;
import com.media.bestrecorder.audiorecorder.MainActivity;
import com.media.bestrecorder.audiorecorder.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * The recordings of up to six folders (any may be null), filtered by name and sorted. In delete
 * mode each row shows a check that a tap toggles; otherwise a tap opens the file's menu.
 */
public class FileListAdapter extends BaseAdapter {
    /**
     * Names are lowercased with Locale.US before this list is checked, so "Take1.MP3" becomes
     * "take1.mp3" and matches ".mp3".
     */
    private static final String[] AUDIO_EXTENSIONS = {".mp3", ".wav", ".ogg", ".m4a", ".aac", ".amr", ".3gp"};

    /** The rows as shown, in order; the player takes its playlist from here. */
    public static ArrayList<TrashItem> playlist = new ArrayList<>();
    /**
     * Static, so it is shared by every adapter instance. A tap outside delete mode sets it to the
     * row's index in items, the filtered and sorted list. After a later filter or sort, the same
     * number can point at a different file.
     */
    private static int position = 0;

    private final ListFileActivity activity;
    private final LayoutInflater inflater;
    private final File[] folders;
    private ArrayList<TrashItem> allItems = new ArrayList<>();
    private ArrayList<TrashItem> items = new ArrayList<>();
    /**
     * Keyed by File.getPath(). Entries survive reload, so a path keeps the duration first read for
     * it, including a 0 stored after a failed read.
     */
    private final HashMap<String, Long> durations = new HashMap<>();
    /**
     * Formats with the device's default locale.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    /**
     * Stored already lowercased. The empty string keeps every row, since any name contains "".
     */
    private String filter = "";
    private boolean deleteMode = false;

    public FileListAdapter(ListFileActivity activity, File folder1, File folder2, File folder3,
                           File folder4, File folder5, File folder6) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.folders = new File[]{folder1, folder2, folder3, folder4, folder5, folder6};
        // The first scan runs synchronously in the constructor, so the rows exist before the list
        // view first asks for them.
        reload();
    }

    public static int getPosition() {
        return position;
    }

    public static void setPosition(int value) {
        position = value;
    }

    /** Scans the folders again and applies the current filter. */
    public void reload() {
        // Deduplicates by absolute path. If one folder is passed twice, each of its files still
        // appears once, and the folder met first in the array wins.
        HashSet<String> seen = new HashSet<>();
        ArrayList<TrashItem> found = new ArrayList<>();
        for (File folder : folders) {
            if (folder == null) continue;
            // listFiles() returns null when the path is not a directory or cannot be read; such a
            // folder adds nothing.
            File[] files = folder.listFiles();
            if (files == null) continue;
            for (File file : files) {
                if (file.isDirectory() || !isAudio(file)) continue;
                if (seen.add(file.getAbsolutePath())) {
                    found.add(new TrashItem(file));
                }
            }
        }
        // Fresh TrashItem objects replace the old ones. Earlier selections and any earlier sort
        // order are not carried over, and the order is whatever listFiles gave, which the platform
        // does not guarantee.
        allItems = found;
        applyFilter();
    }

    private static boolean isAudio(File file) {
        String name = file.getName().toLowerCase(Locale.US);
        for (String extension : AUDIO_EXTENSIONS) {
            if (name.endsWith(extension)) return true;
        }
        return false;
    }

    /** Keeps the rows whose file name contains the text, ignoring case. */
    public void setFilter(String text) {
        // A null filter counts as empty, showing every row. The same default-locale lowercasing is
        // applied to file names in applyFilter, so both sides compare alike.
        filter = text == null ? "" : text.toLowerCase(Locale.getDefault());
        applyFilter();
    }

    private void applyFilter() {
        ArrayList<TrashItem> shown = new ArrayList<>();
        for (TrashItem item : allItems) {
            // Example: filter "rec" keeps "My_Rec.m4a", because "my_rec.m4a" contains "rec".
            if (item.getFile().getName().toLowerCase(Locale.getDefault()).contains(filter)) {
                shown.add(item);
            }
        }
        items = shown;
        // playlist becomes the same list object as items, so sorting items reorders playlist too.
        // Each pass assigns a new list, so a reference taken earlier keeps the old rows.
        playlist = items;
    }

    public List<TrashItem> getItems() {
        return items;
    }

    public TrashItem getFileItem(int index) {
        return items.get(index);
    }

    /** The row of the file at this path, or -1. */
    public int indexOfPath(String path) {
        for (int i = 0; i < items.size(); i++) {
            // Compares getPath(), not the absolute path, so the caller's path must be written the
            // same way as the folder File it came from.
            if (items.get(i).getFile().getPath().equals(path)) return i;
        }
        return -1;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        // Clears flags on all items, including rows hidden by the filter, both when entering and
        // when leaving delete mode.
        for (TrashItem item : allItems) {
            item.setSelected(false);
        }
        // Rebinds the rows so the check column appears or disappears.
        notifyDataSetChanged();
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public void sortByName(boolean ascending) {
        sort(new Comparator<TrashItem>() {
            @Override
            public int compare(TrashItem a, TrashItem b) {
                return a.getFile().getName().compareToIgnoreCase(b.getFile().getName());
            }
        }, ascending);
    }

    public void sortBySize(boolean ascending) {
        sort(new Comparator<TrashItem>() {
            @Override
            public int compare(TrashItem a, TrashItem b) {
                return Long.compare(a.getFile().length(), b.getFile().length());
            }
        }, ascending);
    }

    public void sortByDate(boolean ascending) {
        sort(new Comparator<TrashItem>() {
            @Override
            public int compare(TrashItem a, TrashItem b) {
                return Long.compare(a.getFile().lastModified(), b.getFile().lastModified());
            }
        }, ascending);
    }

    public void sortByDuration(boolean ascending) {
        sort(new Comparator<TrashItem>() {
            @Override
            public int compare(TrashItem a, TrashItem b) {
                // The first duration sort opens each file's metadata once; later sorts and row
                // binds read the cache.
                return Long.compare(getDuration(a.getFile()), getDuration(b.getFile()));
            }
        }, ascending);
    }

    private void sort(Comparator<TrashItem> comparator, boolean ascending) {
        // Descending order wraps the comparator in reverseOrder. Collections.sort is stable, so
        // equal items keep their previous relative order either way.
        if (!ascending) comparator = Collections.reverseOrder(comparator);
        // allItems is sorted as well so that a later filter pass, which walks allItems, keeps this
        // order. No notifyDataSetChanged is made here, so the list view shows the new order only
        // after something refreshes it.
        Collections.sort(allItems, comparator);
        Collections.sort(items, comparator);
    }

    /** The length in ms as Android reads it, 0 when it cannot be read; kept per path. */
    private long getDuration(File file) {
        Long cached = durations.get(file.getPath());
        // A cached 0 from a failed read is returned as is, so a file that cannot be read is not
        // retried.
        if (cached != null) return cached;
        long duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            // extractMetadata can return null, and parseLong then throws; the catch leaves
            // duration at 0.
            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs in finally so the retriever is released whether or not reading succeeded.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        durations.put(file.getPath(), duration);
        return duration;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The id is the row position, so ids change whenever sorting or filtering moves rows.
        return index;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        // A recycled row is reused, so every field below is set on each bind to overwrite the
        // previous file's values.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.files_item_recording, parent, false);
        }
        final TrashItem item = items.get(index);
        File file = item.getFile();
        TextView name = (TextView) convertView.findViewById(R.id.files_row_name);
        TextView date = (TextView) convertView.findViewById(R.id.files_row_date);
        TextView duration = (TextView) convertView.findViewById(R.id.files_row_duration);
        TextView size = (TextView) convertView.findViewById(R.id.files_row_size);
        final ImageView check = (ImageView) convertView.findViewById(R.id.files_row_check);

        name.setText(file.getName());
        date.setText(dateFormat.format(new Date(file.lastModified())));
        // Milliseconds to whole seconds by integer division: 65,400 ms gives 65.
        duration.setText(AdPolicy.formatDuration(getDuration(file) / 1000));
        size.setText(MainActivity.formatFileSize(file.length()));
        check.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        check.setImageResource(item.isSelected() ? R.drawable.checked : R.drawable.uncheck);

        // A new listener is set on each bind, capturing this row's index and item and replacing
        // the one left from the view's earlier binding.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteMode) {
                    // The tap updates only this row's image, with no full rebind.
                    item.setSelected(!item.isSelected());
                    check.setImageResource(item.isSelected() ? R.drawable.checked : R.drawable.uncheck);
                } else {
                    // The static position is set before the menu opens.
                    setPosition(index);
                    activity.showFileMenu(index);
                }
            }
        });
        return convertView;
    }
}
