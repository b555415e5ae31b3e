// Stand-in for the sign-in service's API description (the service library is not rebuilt here):
// a builder that makes the API's client, and the client type it makes.
package unnamed;

import android.content.Context;
import android.os.Looper;

public final class ServiceApi {
    private ServiceApi() {
    }

    public interface Client {
    }

    public abstract static class AbstractBuilder {
        public abstract Client createClient(Context context, Looper looper,
                ClientSettings clientSettings, Object apiOptions,
                ApiClient.ConnectionCallbacks connectionCallbacks,
                ApiClient.ConnectionFailedListener failedListener);
    }
}
