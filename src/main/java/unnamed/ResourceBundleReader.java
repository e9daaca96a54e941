package unnamed;

/**
 * Reads the entries of the program's resource bundle; the views read them to know the bundle is loaded.
 */
public final class ResourceBundleReader {

    private static final String[] ENTRIES = new String[0];

    private ResourceBundleReader() {
    }

    /** The bundle's entries (none are bundled). */
    public static String[] getEntries() {
        // Always the same empty array; with length 0 there is nothing in it a caller could change.
        return ENTRIES;
    }
}
