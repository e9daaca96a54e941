package unnamed;

/**
 * The development mode: on only where the system property <code>program.dev</code> is true. In it the
 * launcher reads its version from property resources instead of the jar's manifest.
 */
public final class Features {

    private Features() {
    }

    public static boolean isEnabled() {
        return Boolean.getBoolean("program.dev");
    }

    /** Whether files can be imported into the data window: in the development mode. */
    public static boolean isImportEnabled() {
        return isEnabled();
    }
}
