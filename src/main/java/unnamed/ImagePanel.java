/*
 * Paints the image given at construction, scaled into a rectangle anchored at the top-left, whose
 * size ImageWriter.fit derives from the image and the panel's current size.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

final class ImagePanel
        extends JPanel {

    private final BufferedImage image;

    ImagePanel( BufferedImage image) {
        this.image = image;
    }

    @Override
    public void paint( Graphics g) {
        super.paint(g);
        Dimension sz = getSize();
        Dimension target = ImageWriter.fit(image.getWidth(), image.getHeight(), sz);
        int left = 0;
        int top = 0;
        int right = target.width;
        int bottom = target.height;
        int imageRight = image.getWidth();
        int imageBottom = image.getHeight();
        // Maps the whole source image onto that rectangle and paints any transparent pixels black.
        g.drawImage(image, left, top, right, bottom, 0, 0, imageRight, imageBottom, Color.black, null);
    }
}
