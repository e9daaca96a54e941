package unnamed;

/**
 * The file name pattern (a glob) of the program's shared files.
 */
public class FilePattern {

    /**
     * Kept as given; this class never checks or compiles it.
     */
    private final String pattern;

    public FilePattern(String pattern) {
        this.pattern = pattern;
    }

    public String getPattern() {
        return pattern;
    }
}
