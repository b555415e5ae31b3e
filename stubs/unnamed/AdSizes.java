// Stand-in for the ads SDK's banner sizes (the SDK is not rebuilt here). Sizes are in dp.
package unnamed;

public final class AdSizes {
    public static final AdSizes SMALL_BANNER = new AdSizes(320, 50);
    public static final AdSizes LARGE_BANNER = new AdSizes(320, 100);

    public final int widthDp;
    public final int heightDp;

    private AdSizes(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
