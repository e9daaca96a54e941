package unnamed;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads the program's icons from its resources, scaled to a size; an icon that is not there is a blank
 * placeholder of that size.
 */
public class IconLoader2 {

    public static ImageIcon load(String folder, String name, int size) {
        // The leading slash makes the path absolute on the class path, not relative to this
        // class's package.
        URL url = IconLoader2.class.getResource("/" + folder + "/" + name);
        if (url == null) {
            // A transparent square keeps the layout the same size when the resource is absent.
            return new ImageIcon(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB));
        }
        // Both sides are set to size, so a non-square image is stretched; the scaling is smooth.
        return new ImageIcon(new ImageIcon(url).getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH));
    }

    /** The image at resource path <code>name</code>; a blank 16x16 placeholder when it is not there. */
    public static BufferedImage loadImage(String name) {
        URL url = IconLoader2.class.getResource("/" + name);
        if (url == null) {
            return new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        }
        try {
            return javax.imageio.ImageIO.read(url);
        } catch (java.io.IOException e) {
            // A resource that exists but can't be read is logged only at debug level and gets the
            // same 16x16 placeholder.
            Log.logger.debug(Log.stackTrace(e));
            return new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        }
    }

    /**
     * Same as load(folder, name, size).
     */
    public static ImageIcon loadIcon(String folder, String name, int size) {
        return load(folder, name, size);
    }

    /** The icon at resource path <code>path</code>, scaled to <code>size</code>; a blank placeholder when it is not there. */
    public static ImageIcon loadIcon(String path, int size) {
        URL url = IconLoader2.class.getResource("/" + path);
        if (url == null) {
            return new ImageIcon(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB));
        }
        return new ImageIcon(new ImageIcon(url).getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH));
    }
}
