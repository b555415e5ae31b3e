package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The playlist handed from the recordings list to the player in the intent extras.
 */
public class FileItemList implements Serializable {
    /**
     * Stays 1 while the fields stay the same, so a list written by one build reads back in
     * another.
     */
    private static final long serialVersionUID = 1L;

    /**
     * ArrayList rather than List, so the field itself is Serializable.
     */
    private ArrayList<TrashItem> items;

    public FileItemList(List<TrashItem> items) {
        // A copy, so later changes to the list screen do not shift the player's indexes.
        this.items = new ArrayList<>(items);
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<TrashItem> getItems() {
        return items;
    }
}
