package unnamed;

/**
 * The local broadcast that hands MainActivity the path of the current recording.
 */
public final class IntentKeys {
    /**
     * Prefixed with the package name, so it does not clash with another app's actions.
     */
    public static final String ACTION_FILE_PATH = "com.media.bestrecorder.audiorecorder.action.FILE_PATH";
    public static final String EXTRA_FILE_PATH = "extra_file_path";

    private IntentKeys() {
    }
}
