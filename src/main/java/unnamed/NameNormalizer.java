package unnamed;

/** Makes a name typed by the user usable as a file or folder name. */
public final class NameNormalizer {

    private NameNormalizer() {
    }

    /** <code>name</code> trimmed, runs of spaces made one, and characters no file name may hold replaced by '_'. */
    public static String normalize(String name) {
        // Whitespace is collapsed before the replacing, so a tab becomes a space rather than '_'.
        return name.trim().replaceAll("\\s+", " ").replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
    }
}
