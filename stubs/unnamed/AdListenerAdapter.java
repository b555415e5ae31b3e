// Stand-in for the ads SDK's ad listener (the SDK is not rebuilt here). Callers override the
// events they need; the others do nothing.
package unnamed;

public abstract class AdListenerAdapter {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
