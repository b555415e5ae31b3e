// Stand-in for the sign-in service's credentials client (the service library is not rebuilt
// here). Nothing reads what it is built with, so it keeps none of it.
package unnamed;

import android.content.Context;
import android.os.Looper;

public class CredentialsClient implements ServiceApi.Client {
    public CredentialsClient(Context context, Looper looper, ClientSettings clientSettings,
            boolean primaryFlag, boolean secondaryFlag, int optionValue, String extraOption,
            ApiClient.ConnectionCallbacks connectionCallbacks,
            ApiClient.ConnectionFailedListener failedListener) {
    }
}
