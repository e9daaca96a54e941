package unnamed;

/** The image sizes that the program treats apart. */
public final class ImageLimits {

    private ImageLimits() {
    }

    /** The width from which an image counts as ultra high definition. */
    public static int uhdWidth() {
        // A 3840-pixel-wide image is the narrowest that counts.
        return 3840;
    }
}
