/*
 * Supplies the player's pages. Both fragments read static state, FilePlayActivity.filePath and
 * PlayState's playing index, when their views are created. A playlist row tap is passed back to
 * the player as two static messages.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.media.bestrecorder.audiorecorder.FilePlayActivity;
import com.media.bestrecorder.audiorecorder.MainActivity;
import com.media.bestrecorder.audiorecorder.R;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * The player's pages: page 0 the recording being played, page 1 the playlist (page type 2 only).
 * FilePlayActivity sets the adapter again after each change, which rebuilds the page views, so
 * they read the current path and playing index when they are created.
 */
public class PlayPagerAdapter extends FragmentPagerAdapter {
    /**
     * The default 1 gives a single page; only the value 2 adds the playlist page. Changing it does
     * not notify the pager by itself.
     */
    private int pageType = 1;

    public PlayPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setPageType(int type) {
        pageType = type;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gets the playlist page. getCount never exceeds 2, so that is
        // only position 1.
        if (position == 0) {
            return new CurrentFileFragment();
        }
        return new PlaylistFragment();
    }

    @Override
    public int getCount() {
        return pageType == 2 ? 2 : 1;
    }

    public static class CurrentFileFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.play_page_current, container, false);
            // With no path set, the page keeps the layout's default texts.
            if (FilePlayActivity.filePath != null) {
                File file = new File(FilePlayActivity.filePath);
                ((TextView) view.findViewById(R.id.play_page_name)).setText(file.getName());
                // The date and size line is filled only when the file exists; for a deleted file
                // only the name shows.
                if (file.exists()) {
                    ((TextView) view.findViewById(R.id.play_page_info)).setText(
                            DateFormat.getDateTimeInstance().format(new Date(file.lastModified()))
                                    + "  " + MainActivity.formatFileSize(file.length()));
                }
            }
            return view;
        }
    }

    /**
     * The list is FileListAdapter.playlist, the list that ListFileActivity hands to the player, so
     * a row's position is also its index in the player's playlist.
     */
    public static class PlaylistFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.play_page_list, container, false);
            // The list object is captured at creation. If FileListAdapter later assigns a new
            // playlist, this page keeps showing the old one.
            final List<TrashItem> items = FileListAdapter.playlist;
            ListView list = (ListView) view.findViewById(R.id.play_page_list);
            list.setAdapter(new PlaylistRowAdapter(inflater, items));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                    // The player receives two messages in this order: the row index under code 29,
                    // then the file's absolute path under code 30.
                    FilePlayActivity.sendIntMessage(29, position);
                    FilePlayActivity.sendPathMessage(30,
                            items.get(position).getFile().getAbsolutePath());
                }
            });
            // The range check keeps -1, or an index beyond a shorter list, from being used as a
            // selection.
            if (PlayState.getPlayingIndex() >= 0 && PlayState.getPlayingIndex() < items.size()) {
                list.setSelection(PlayState.getPlayingIndex());
            }
            return view;
        }
    }

    /**
     * Reads the same list the fragment captured, so a row's position matches its playlist index.
     */
    static class PlaylistRowAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private final List<TrashItem> items;

        PlaylistRowAdapter(LayoutInflater inflater, List<TrashItem> items) {
            this.inflater = inflater;
            this.items = items;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {
                row = inflater.inflate(R.layout.play_page_row, parent, false);
            }
            ((TextView) row.findViewById(R.id.play_row_name))
                    .setText(items.get(position).getFile().getName());
            // INVISIBLE rather than GONE keeps the marker's space, so names stay aligned. The
            // playing index is read at bind time, so the marker moves only when rows are rebound.
            row.findViewById(R.id.play_row_mark).setVisibility(
                    position == PlayState.getPlayingIndex() ? View.VISIBLE : View.INVISIBLE);
            return row;
        }
    }
}
