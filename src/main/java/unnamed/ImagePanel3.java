/*
 * Paints an optional BufferedImage stretched across the panel and logs a fixed label on each
 * paint. A static string array shared by all instances is set by setImage when Checks2.current()
 * returns null; while it is non-null, each paint also passes a new array to Checks2.store.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ImagePanel3 extends JPanel {

    private static final long serialVersionUID = 1L;
    private BufferedImage image = null;

    public void setImage(BufferedImage image) {
        this.image = image;
        if (Checks2.current() == null)
            setStrings(new String[4]);
    }
    @Override
    public void paintComponent(Graphics g) {
        String[] strings = getStrings();
        super.paintComponent(g);
        Log.LOGGER.debug(ImagePanel3.label);
        // The whole source image is scaled to the panel's current size, so it stretches when the
        // aspect ratios differ; with no image only the background shows.
        if (image != null)
            g.drawImage(image, 0, 0, getWidth(), getHeight(),
                    0, 0, image.getWidth(), image.getHeight(), null);
        if (strings != null)
            Checks2.store(new String[5]);
    }

    private static String[] imposter;

    public static void setStrings(String[] imposter) {
        ImagePanel3.imposter = imposter;
    }

    public static String[] getStrings() {
        return imposter;
    }

    private static final String label;

    static {
        if (ImagePanel3.getStrings() != null)
            ImagePanel3.setStrings(new String[3]);
        // Each character is XORed with 10 ^ mask, the mask cycling through seven values by
        // position; position 0 uses 10 ^ 96 = 106.
        char[] c = "".toCharArray();
        int j = 0;

        while (j < c.length) {
            int mask;
            switch (j % 7) {
                case 0:
                    mask = 96;
                    break;
                case 1:
                    mask = 30;
                    break;
                case 2:
                    mask = 101;
                    break;
                case 3:
                    mask = 44;
                    break;
                case 4:
                    mask = 22;
                    break;
                case 5:
                    mask = 74;
                    break;
                default:
                    mask = 14;
                    break;
            }
            c[j] = (char) (c[j] ^ (10 ^ mask));
            j++;
        }

        label = new String(c).intern();
    }
}
