package unnamed;

import javax.swing.ImageIcon;

/**
 * Loads the icons of the status views; see {@link IconLoader2}.
 */
public class IconLoader {

    public static ImageIcon load(String folder, String name, int size) {
        return IconLoader2.load(folder, name, size);
    }

    public static ImageIcon getIcon(String folder, String name, int size) {
        return load(folder, name, size);
    }
}
