package unnamed;

/**
 * The development mode: on only where the system property <code>program.dev</code> is true. In it the
 * launcher reads its version from property resources instead of the jar's manifest.
 */
public final class Features {

    private Features() {
    }

    public static boolean isEnabled() {
        // Read anew on each call. It is true only for the value "true", with case ignored; an
        // unset or other value gives false.
        return Boolean.getBoolean("program.dev");
    }

    /** Whether files can be imported into the data window: in the development mode. */
    public static boolean isImportEnabled() {
        return isEnabled();
    }

    /** The priority that the feature <code>name</code> is given (the integer system property of that name); null if none. */
    public static Integer lookup(String name) {
        // Integer.getInteger gives null when the property is unset or is not a number it can
        // decode.
        return Integer.getInteger(name);
    }
}
