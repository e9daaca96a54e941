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
        URL url = IconLoader2.class.getResource("/" + folder + "/" + name);
        if (url == null) {
            return new ImageIcon(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB));
        }
        return new ImageIcon(new ImageIcon(url).getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH));
    }

    public static ImageIcon loadIcon(String folder, String name, int size) {
        return load(folder, name, size);
    }
}
