package unnamed;

import javax.swing.ImageIcon;

/**
 * Loads the icons of the status views; see {@link IconLoader2}.
 */
public class IconLoader {

    /**
     * Delegates to IconLoader2, so the lookup and placeholder rules are the same.
     */
    public static ImageIcon load(String folder, String name, int size) {
        return IconLoader2.load(folder, name, size);
    }

    public static ImageIcon getIcon(String folder, String name, int size) {
        return load(folder, name, size);
    }

    /** The image at <code>url</code> scaled to <code>size</code>; a blank placeholder where there is none. */
    public static java.awt.Image load(java.net.URL url, int size) {
        if (url == null) {
            // A transparent ARGB square of the requested size, so layouts keep their space.
            return new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        }
        // Both sides are set to size, so a non-square image is stretched.
        return new ImageIcon(url).getImage().getScaledInstance(size, size, java.awt.Image.SCALE_SMOOTH);
    }
}
