// Stand-in for the sign-in service's credentials API configuration (the service library is not
// rebuilt here): the options a credentials client is built from.
package unnamed;

public final class CredentialsConfig {
    private CredentialsConfig() {
    }

    public static class Options {
        public boolean primaryFlag;
        public boolean secondaryFlag;
        public int optionValue;
        public String extraOption;
    }
}
