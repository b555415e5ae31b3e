package unnamed;

import java.io.File;
import java.io.Serializable;

/**
 * One recording shown in a list: its file and whether the row is checked in select mode.
 */
public class TrashItem implements Serializable {
    /**
     * Fixed so a serialized item still reads back while these fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * equals is not overridden, so lists find an item by identity, not by file.
     */
    private File file;
    private boolean selected;

    public TrashItem(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
