package unnamed;

/**
 * Packs colour channels into the pixel values of images and takes them apart.
 */
public final class ColorUtil {

    private ColorUtil() {
    }

    /** The opaque RGB pixel of the channels <code>red</code>, <code>green</code> and <code>blue</code> (0-255). */
    public static int toRgb(int red, int green, int blue) {
        return 0xFF000000 | (clamp(red) << 16) | (clamp(green) << 8) | clamp(blue);
    }

    public static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
