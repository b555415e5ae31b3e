// Stand-in for the ads SDK's ad request (the SDK is not rebuilt here). A request carries nothing;
// the stand-in ad service answers every request with "no fill".
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
