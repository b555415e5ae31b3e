// Stand-in for the ads SDK start-up (the SDK is not rebuilt here). No ad service runs: creating it
// makes it the current instance, and release clears that.
package unnamed;

import android.content.Context;

public class AdManager {
    public static AdManager instance;

    public AdManager(Context context) {
        instance = this;
    }

    public void release() {
        if (instance == this) {
            instance = null;
        }
    }
}
