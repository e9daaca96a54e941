package unnamed;

import java.awt.image.BufferedImage;

import geometry.Point2F;

/** A mark on an image: where in it the view looks, in the image's pixels. */
public class OverlayModel {

    private final BufferedImage image;
    /**
     * Null until setCenter is called; in the image's own pixel coordinates, not the view's.
     */
    private Point2F center;

    public OverlayModel(BufferedImage image) {
        this.image = image;
    }

    public BufferedImage getImage() {
        return image;
    }

    public Point2F getCenter() {
        return center;
    }

    public void setCenter(Point2F center) {
        this.center = center;
    }
}
