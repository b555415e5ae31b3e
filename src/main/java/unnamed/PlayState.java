package unnamed;

/**
 * The playlist row that the player is playing; -1 when nothing is playing.
 */
public class PlayState {
    /**
     * Static, so every screen reads the same value. It starts at -1, meaning nothing is playing.
     */
    private static int playingIndex = -1;

    public static void setPlayingIndex(int index) {
        playingIndex = index;
    }

    public static int getPlayingIndex() {
        return playingIndex;
    }
}
