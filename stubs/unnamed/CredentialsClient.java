// Stand-in for the sign-in service's credentials client (the service library is not rebuilt
// here). It keeps what it was built with.
package unnamed;

import android.content.Context;
import android.os.Looper;

public class CredentialsClient implements ServiceApi.Client {
    final Context context;
    final Looper looper;
    final ClientSettings clientSettings;
    final boolean primaryFlag;
    final boolean secondaryFlag;
    final int optionValue;
    final String extraOption;
    final ApiClient.ConnectionCallbacks connectionCallbacks;
    final ApiClient.ConnectionFailedListener failedListener;

    public CredentialsClient(Context context, Looper looper, ClientSettings clientSettings,
            boolean primaryFlag, boolean secondaryFlag, int optionValue, String extraOption,
            ApiClient.ConnectionCallbacks connectionCallbacks,
            ApiClient.ConnectionFailedListener failedListener) {
        this.context = context;
        this.looper = looper;
        this.clientSettings = clientSettings;
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
        this.optionValue = optionValue;
        this.extraOption = extraOption;
        this.connectionCallbacks = connectionCallbacks;
        this.failedListener = failedListener;
    }
}
