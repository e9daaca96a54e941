package unnamed;

/**
 * The profile a view takes an image in: the original, or one of the two reduced ones.
 */
public enum ProfileKind {
    ORIG, Z, Z2;

    /** The profile that an image <code>height</code> pixels high is written in: the smallest it fits in whole. */
    public static ProfileKind forHeight(int height) {
        if (height <= 1024) {
            return Z;
        }
        return height <= 2048 ? Z2 : ORIG;
    }
}
