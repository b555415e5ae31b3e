/*
 * Builds a CredentialsClient from generic API options by casting them to CredentialsConfig.Options
 * and passing four option fields, along with the context, looper, settings and callbacks, to its
 * constructor.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

final class ClientBuilder extends ServiceApi.AbstractBuilder{
    @Override
    public final ServiceApi.Client createClient(Context context,Looper looper,ClientSettings clientSettings,Object apiOptions,ApiClient.ConnectionCallbacks connectionCallbacks,ApiClient.ConnectionFailedListener failedListener){
        // A null value passes this cast and reaches the check below, while options of any other
        // type throw ClassCastException here.
        CredentialsConfig.Options options=(CredentialsConfig.Options)apiOptions;
        Checks.checkNotNull(options,"Setting the API options is required.");
        return new CredentialsClient(context,looper,clientSettings,options.primaryFlag,options.secondaryFlag,options.optionValue,options.extraOption,connectionCallbacks,failedListener);
    }
}
