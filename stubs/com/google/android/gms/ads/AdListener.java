// Stand-in for the ads SDK's ad listener (the SDK is not rebuilt here). Callers override the
// events they need; the others do nothing.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
