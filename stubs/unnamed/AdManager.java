// Stand-in for the ads SDK start-up (the SDK is not rebuilt here). Creating it starts the ad
// service for the application and makes it the current instance; release ends it.
package unnamed;

import android.content.Context;

public class AdManager {
    public static AdManager instance;

    private Context context;

    public AdManager(Context context) {
        this.context = context.getApplicationContext();
        instance = this;
    }

    public void release() {
        context = null;
        if (instance == this) {
            instance = null;
        }
    }
}
