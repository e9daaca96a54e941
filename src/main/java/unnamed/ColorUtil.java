package unnamed;

/**
 * Packs colour channels into the pixel values of images and takes them apart.
 */
public final class ColorUtil {

    private ColorUtil() {
    }

    /** The opaque RGB pixel of the channels <code>red</code>, <code>green</code> and <code>blue</code> (0-255). */
    public static int toRgb(int red, int green, int blue) {
        // Each channel is clamped before it is shifted, so it cannot spill into its neighbour:
        // toRgb(300, -5, 128) gives 0xFFFF0080.
        return 0xFF000000 | (clamp(red) << 16) | (clamp(green) << 8) | clamp(blue);
    }

    public static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    /** <code>image</code> in grey values (the luminance of each pixel), its alpha kept. */
    public static java.awt.image.BufferedImage toGray(java.awt.image.BufferedImage image) {
        // The result is always a new ARGB image, whatever the source's type. The source is left
        // unchanged.
        java.awt.image.BufferedImage gray = new java.awt.image.BufferedImage(image.getWidth(), image.getHeight(),
                java.awt.image.BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int argb = image.getRGB(x, y);
                // The >> shift carries the sign of the alpha bits, and & 0xFF keeps only the
                // channel.
                int value = ImageWriter.luminance((argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF);
                // The grey value goes into all three channels unclamped, so it must lie within
                // 0-255.
                gray.setRGB(x, y, (argb & 0xFF000000) | (value << 16) | (value << 8) | value);
            }
        }
        return gray;
    }
}
