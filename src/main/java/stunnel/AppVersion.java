package stunnel;

/**
 * The app's version, as the manifest's versionName gives it.
 */
public final class AppVersion {
    public static final String versionString = "1.0";
}
