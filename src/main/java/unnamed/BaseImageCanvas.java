package unnamed;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Draws an image scaled to fit the panel, keeping its proportions, centred; nothing without one. It may
 * carry a title and a text below the image.
 */
public class BaseImageCanvas extends JPanel {

    private static final long serialVersionUID = 1L;

    private BufferedImage image;
    private final String title;
    private final String text;

    public BaseImageCanvas(BufferedImage image, String title, String text) {
        this.image = image;
        this.title = title;
        this.text = text;
    }

    public void setImage(BufferedImage image) {
        this.image = image;
        repaint();
    }

    public BufferedImage getImage() {
        return image;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image == null) {
            return;
        }
        double scale = Math.min((double) getWidth() / image.getWidth(), (double) getHeight() / image.getHeight());
        int w = (int) (image.getWidth() * scale);
        int h = (int) (image.getHeight() * scale);
        g.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
    }
}
