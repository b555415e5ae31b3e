// Stand-in for the sign-in service's client callbacks (the service library is not rebuilt here).
package unnamed;

public interface ApiClient {
    interface ConnectionCallbacks {
    }

    interface ConnectionFailedListener {
    }
}
