// Stand-in for the ads SDK's banner view (the SDK is not rebuilt here). It is an empty frame of
// the banner's size; no request ever fills, so loadAd reports onAdFailedToLoad on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable noFill = new Runnable() {
        @Override
        public void run() {
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        }
    };
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (adSize.widthDp * density));
        setMinimumHeight((int) (adSize.heightDp * density));
    }

    public void setAdUnitId(String adUnitId) {
        // No request is ever sent, so the unit is not kept.
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void loadAd(AdRequest request) {
        // The listener is read when the answer arrives, so one set after loadAd still hears it.
        handler.post(noFill);
    }

    public void resume() {
        // No ad is showing, so there is no refresh to restart.
    }

    public void pause() {
        // No ad is showing, so there is no refresh to stop.
    }

    public void destroy() {
        handler.removeCallbacks(noFill);
        adListener = null;
    }
}
