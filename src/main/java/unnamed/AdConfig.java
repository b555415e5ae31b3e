package unnamed;

/**
 * Whether the screens set up their ads.
 */
public final class AdConfig {
    /**
     * This is mutable. setupBannerAd reads it each time a banner is set up.
     */
    public static boolean enabled = true;

    private AdConfig() {
    }
}
