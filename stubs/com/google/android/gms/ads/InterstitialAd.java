// Stand-in for the ads SDK's full-screen (interstitial) ad (the SDK is not rebuilt here). No
// request ever fills: loadAd reports onAdFailedToLoad on the main looper, isLoaded stays false
// and show does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        // No request is ever sent, so the unit is not kept.
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void loadAd(AdRequest request) {
        // The listener is read when the answer arrives, so one set after loadAd still hears it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        // Nothing was loaded, so there is nothing to show.
    }
}
