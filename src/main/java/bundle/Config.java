package bundle;

import java.awt.image.BufferedImage;

/**
 * The configuration a bundle's processor is made for: the image it shows (a blank placeholder until one
 * is set).
 */
public class Config {

    private static final Config DEFAULT = new Config(null);

    private final BufferedImage image;

    public Config(BufferedImage image) {
        this.image = image;
    }

    /** The configuration of the program: no image of its own. */
    public static Config getDefault() {
        return DEFAULT;
    }

    /** The configuration's image; a blank 16x16 placeholder where it has none. */
    public BufferedImage getImage() {
        return image != null ? image : new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
    }

    /** Lets go of the image for <code>filter</code>: the processors bound to it no longer load it. */
    public void release(app.bundle.Filter<BufferedImage> filter) {
        released.add(filter);
    }

    private final java.util.List<app.bundle.Filter<BufferedImage>> released = new java.util.ArrayList<>();
}
