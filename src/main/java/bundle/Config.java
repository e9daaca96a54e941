package bundle;

import java.awt.image.BufferedImage;

/**
 * The configuration a bundle's processor is made for: the image it shows (a blank placeholder until one
 * is set).
 */
public class Config {

    /**
     * Has no image, so isEnabled() is false and getImage() gives placeholders.
     */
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
        // A new placeholder is made on every call, so drawing into one changes nothing that is
        // kept.
        return image != null ? image : new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * Copy-on-write, so filters can be added or removed while load() is iterating over them.
     */
    private final java.util.List<app.bundle.Filter<BufferedImage>> filters = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * volatile, so getMemoryUsage() and release() on other threads see the latest copy or null.
     */
    private volatile BufferedImage loaded;

    /** Whether the configuration has an image to load. */
    public boolean isEnabled() {
        return image != null;
    }

    /**
     * Loads a copy of the image into memory, kept while every filter accepts it; null where memory runs out
     * or a filter refuses it.
     */
    public BufferedImage load() {
        try {
            // The copy is ARGB, 4 bytes per pixel, which is what getMemoryUsage() counts.
            BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
            java.awt.Graphics2D g = copy.createGraphics();
            g.drawImage(image, 0, 0, null);
            g.dispose();
            for (app.bundle.Filter<BufferedImage> filter : filters) {
                if (!filter.accepts(copy)) {
                    return null;
                }
            }
            // A refused copy leaves any earlier loaded copy in place.
            loaded = copy;
            return copy;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** The bytes of the loaded copy; 0 when none is loaded. */
    public long getMemoryUsage() {
        BufferedImage copy = loaded;
        // At 4 bytes per pixel, 100x50 gives 20000.
        return copy == null ? 0 : 4L * copy.getWidth() * copy.getHeight();
    }

    /** Drops the loaded copy. */
    public void release() {
        loaded = null;
    }

    public void addFilter(app.bundle.Filter<BufferedImage> filter) {
        filters.add(filter);
    }

    public void removeFilter(app.bundle.Filter<BufferedImage> filter) {
        filters.remove(filter);
    }

    /** Lets go of the image for <code>filter</code>: the filter is removed and the loaded copy dropped. */
    public void release(app.bundle.Filter<BufferedImage> filter) {
        removeFilter(filter);
        release();
    }
}
