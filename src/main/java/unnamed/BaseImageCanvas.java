/*
 * Paints the image scaled uniformly to fit the panel and centred, then marks each overlay that has
 * a centre with a vertical line spanning the image's drawn height at that centre's x. getTransform
 * repeats paintComponent's scale and offset, so overlay centres given in image pixels land on the
 * drawn image. The image and the overlay list are read afresh at every paint; setImage and
 * clearOverlays repaint at once, addOverlay only when asked.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Draws an image scaled to fit the panel, keeping its proportions, centred; nothing without one. It may
 * carry a title and a text below the image.
 */
public class BaseImageCanvas extends JPanel implements MouseListener, MouseMotionListener {

    private static final long serialVersionUID = 1L;

    private BufferedImage image;
    private final String title;
    private final String text;

    public BaseImageCanvas(BufferedImage image, String title, String text) {
        this.image = image;
        this.title = title;
        this.text = text;
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    /** A canvas whose ground is <code>background</code>. */
    public BaseImageCanvas(BufferedImage image, String title, String text, java.awt.Color background) {
        this(image, title, text);
        setBackground(background);
    }

    /**
     * Overlays in the order they are drawn; addOverlay's index decides each one's place, and
     * paintComponent walks them in list order.
     */
    private final java.util.List<OverlayModel> overlays = new java.util.ArrayList<>();

    /** Adds <code>overlay</code> at <code>index</code> among the marks drawn over the image; the canvas is drawn again where <code>repaint</code>. */
    public void addOverlay(int index, OverlayModel overlay, boolean repaint) {
        // ArrayList.add rejects an index below zero or above the list's size with an
        // IndexOutOfBoundsException, so index must lie in 0..size.
        overlays.add(index, overlay);
        if (repaint) {
            repaint();
        }
    }

    public void clearOverlays() {
        overlays.clear();
        repaint();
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
        // The smaller ratio keeps proportions: a 200x100 image in a 400x300 panel gets min(2.0,
        // 3.0) = 2.0 and is drawn 400x200 at (0, 50).
        double scale = Math.min((double) getWidth() / image.getWidth(), (double) getHeight() / image.getHeight());
        int w = (int) (image.getWidth() * scale);
        int h = (int) (image.getHeight() * scale);
        g.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
        // Overlay centres are in image coordinates; the transform maps them to panel pixels, and
        // only the mapped x is used, since each line runs the image's full drawn height.
        AffineTransform transform = getTransform();
        for (OverlayModel overlay : overlays) {
            if (overlay.getCenter() != null) {
                java.awt.geom.Point2D at = transform.transform(
                        new java.awt.geom.Point2D.Float(overlay.getCenter().x, overlay.getCenter().y), null);
                g.drawLine((int) at.getX(), (getHeight() - h) / 2, (int) at.getX(), (getHeight() + h) / 2);
            }
        }
    }

    /** The transform from image to panel coordinates that the image is drawn with; identity without one. */
    public AffineTransform getTransform() {
        AffineTransform transform = new AffineTransform();
        if (image != null) {
            double scale = Math.min((double) getWidth() / image.getWidth(), (double) getHeight() / image.getHeight());
            // The offset truncates the scaled size to int exactly as paintComponent does, so the
            // transform matches the drawn image to the pixel.
            transform.translate((getWidth() - (int) (image.getWidth() * scale)) / 2,
                    (getHeight() - (int) (image.getHeight() * scale)) / 2);
            transform.scale(scale, scale);
        }
        return transform;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
    }

    @Override
    public void mousePressed(MouseEvent event) {
    }

    @Override
    public void mouseReleased(MouseEvent event) {
    }

    @Override
    public void mouseEntered(MouseEvent event) {
    }

    @Override
    public void mouseExited(MouseEvent event) {
    }

    @Override
    public void mouseMoved(MouseEvent event) {
    }

    @Override
    public void mouseDragged(MouseEvent event) {
    }
}
