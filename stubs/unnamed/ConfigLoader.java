// Stand-in for the remote ad configuration service (not rebuilt here, and the app has no network
// service to ask). A fetch never brings a configuration back, so AdConfig keeps its own values.
package unnamed;

import android.content.Context;

public final class ConfigLoader {
    private ConfigLoader() {
    }

    public static void load(Context context) {
        // No remote configuration arrives: nothing in AdConfig is overridden.
    }
}
