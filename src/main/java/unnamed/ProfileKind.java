package unnamed;

/**
 * The profile a view takes an image in: the original, or one of the two reduced ones.
 */
public enum ProfileKind {
    ORIG(8192, 4096), Z(2048, 1024), Z2(512, 256);

    /**
     * The profile that an image <code>height</code> pixels high is written in: the smallest it fits in whole, the
     * original where no reduced one holds it.
     */
    public static ProfileKind forHeight(int height) {
        // Only heights are compared, never widths. For example, 256 gives Z2, 300 gives Z, and
        // 5000 gives ORIG even though it exceeds 4096.
        if (height <= Z2.height) {
            return Z2;
        }
        return height <= Z.height ? Z : ORIG;
    }

    private final int width;
    private final int height;

    ProfileKind(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The largest width of an image in this profile, in pixels. */
    public int width() {
        return width;
    }

    public int height() {
        return height;
    }
}
