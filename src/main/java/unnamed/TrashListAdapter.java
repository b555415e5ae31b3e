/*
 * Loads the recycle bin folder's files into a list, deletes those older than the configured number
 * of days and sorts the rest newest first. Each file is bound to a row showing its name, date and
 * size. The static playingPosition marks the row being played. A row tap sets it and calls
 * RecycleBinActivity.play, removeItem keeps the mark on the same file, and each new adapter resets
 * it to -1.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.media.bestrecorder.audiorecorder.MainActivity;
import com.media.bestrecorder.audiorecorder.R;
import com.media.bestrecorder.audiorecorder.RecycleBinActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * The files in the recycle bin folder, newest first. Files kept longer than the days set in the
 * settings are deleted when the list loads. A row tap plays the file; its menu button opens the
 * item menu.
 */
public class TrashListAdapter extends BaseAdapter {
    /**
     * 86,400,000 ms; it is a long, so days × DAY_MS is computed in long arithmetic and cannot
     * overflow int.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    /**
     * Static, so it is shared by every adapter instance; -1 means that no row is marked.
     */
    private static int playingPosition = -1;

    private final RecycleBinActivity activity;
    private final LayoutInflater inflater;
    private final ArrayList<TrashItem> items = new ArrayList<>();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public TrashListAdapter(RecycleBinActivity activity, File folder) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        playingPosition = -1;

        // Cut-off time, for example 30 days gives now − 2,592,000,000 ms; any file last modified
        // before it is deleted instead of listed.
        long oldest = System.currentTimeMillis() - SoundRecorderPreferenceActivity.getTrashDays(activity) * DAY_MS;
        File[] files = folder.listFiles();
        // listFiles returns null when the folder is missing or cannot be read, which leaves the
        // list empty.
        if (files != null) {
            for (File file : files) {
                // Sub-folders are neither listed nor deleted.
                if (file.isDirectory()) continue;
                if (file.lastModified() < oldest) {
                    file.delete();
                } else {
                    items.add(new TrashItem(file));
                }
            }
        }
        Collections.sort(items, new Comparator<TrashItem>() {
            @Override
            public int compare(TrashItem a, TrashItem b) {
                // b is compared before a, so larger times come first: newest first.
                return Long.compare(b.getFile().lastModified(), a.getFile().lastModified());
            }
        });
    }

    public static int getPlayingPosition() {
        return playingPosition;
    }

    public static void setPlayingPosition(int position) {
        playingPosition = position;
    }

    public int indexOf(TrashItem item) {
        return items.indexOf(item);
    }

    /** Takes the entry out of the list (the caller deals with the file). */
    public void removeItem(TrashItem item) {
        // The item must be one of the list's own entries, because TrashItem has no equals and
        // indexOf matches by identity.
        int index = items.indexOf(item);
        items.remove(index);
        // Keeps the mark on the same file. If playing is 4 and row 1 is removed, the mark becomes
        // 3. Removing the played row clears the mark.
        if (index == playingPosition) {
            playingPosition = -1;
        } else if (index < playingPosition) {
            playingPosition--;
        }
        notifyDataSetChanged();
    }

    /** Deletes every file in the bin, then tells the screen (message 2). */
    public void deleteAll() {
        // Only the files and entries are removed here; the adapter is not redrawn, and message 2
        // lets the screen react.
        for (TrashItem item : items) {
            item.getFile().delete();
        }
        items.clear();
        RecycleBinActivity.postMessage(2);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when given, so every field below must be set on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.trash_item_file, parent, false);
        }
        final TrashItem item = items.get(position);
        File file = item.getFile();
        TextView name = (TextView) convertView.findViewById(R.id.trash_row_name);
        TextView date = (TextView) convertView.findViewById(R.id.trash_row_date);
        TextView size = (TextView) convertView.findViewById(R.id.trash_row_size);
        ImageView menu = (ImageView) convertView.findViewById(R.id.trash_row_menu);

        name.setText(file.getName());
        // The row being played is marked by its name's colour.
        name.setTextColor(position == playingPosition ? 0xFFE53935 : 0xFF212121);
        // The colour is set on every bind, so a recycled row does not keep the colour of the
        // position it showed before.
        date.setText(dateFormat.format(new Date(file.lastModified())));
        size.setText(MainActivity.formatFileSize(file.length()));

        // The listeners are replaced on every bind because a recycled view would otherwise act on
        // its previous position's item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mark is set and the rows are redrawn before play, so the tapped row is
                // coloured as playback starts.
                playingPosition = position;
                notifyDataSetChanged();
                activity.play(item);
            }
        });
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showItemMenu(item);
            }
        });
        return convertView;
    }
}
