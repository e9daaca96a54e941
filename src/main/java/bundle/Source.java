package bundle;

import java.awt.image.BufferedImage;

/**
 * An image that a rendering starts from or writes into.
 */
public class Source {

    private final BufferedImage image;

    public Source(BufferedImage image) {
        this.image = image;
    }

    public BufferedImage toBufferedImage() {
        // Returns the image held, not a copy, so changes to it show in this source.
        return image;
    }
}
