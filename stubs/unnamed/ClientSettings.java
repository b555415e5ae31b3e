// Stand-in for the sign-in service's client settings (the service library is not rebuilt here).
// Nothing reads a setting, so it carries none.
package unnamed;

public final class ClientSettings {
}
