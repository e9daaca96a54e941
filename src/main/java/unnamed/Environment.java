package unnamed;

/**
 * The environment the program was started in: the arguments of its command line.
 */
public class Environment {

    private static String[] args;

    protected Environment() {
    }

    /** The names the program was started with: its arguments, null when it was not started from its command line. */
    public static String[] names() {
        return getArgs();
    }

    /** The name of the system the program runs on. */
    public static String getValue() {
        return System.getProperty("os.name");
    }

    /** The image at <code>url</code> as an icon of <code>size</code> pixels; a blank one for no image. */
    public static javax.swing.Icon scaledIcon(java.net.URL url, int size) {
        java.awt.Image image = url == null ? new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_ARGB)
                : new javax.swing.ImageIcon(url).getImage().getScaledInstance(size, size, java.awt.Image.SCALE_SMOOTH);
        return new javax.swing.ImageIcon(image);
    }

    /** The arguments the program was started with, null when it was not started from its command line. */
    public static String[] getArgs() {
        return args;
    }
}
