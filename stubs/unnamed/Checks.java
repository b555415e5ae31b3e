// Stand-in for the sign-in service library's argument checks (the library is not rebuilt here).
package unnamed;

public final class Checks {
    private Checks() {
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
