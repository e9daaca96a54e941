/*
 * Maps a click on a BaseImageCanvas back to image coordinates through the inverse of the canvas
 * transform, moves the owner's overlay centre there, sets the owner's rotationAngle from the
 * click's x, then repaints.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import geometry.Point2F;

/** Sets where a conversion's panorama looks: a click on the image marks the heading, the image's width a turn. */
class ImageMouseListener extends MouseAdapter {

    final ConversionDialog owner;
    final BufferedImage image;

    ImageMouseListener(ConversionDialog owner, BufferedImage image) {
        this.owner = owner;
        this.image = image;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Clicks before an overlay exists, or on any other component, do nothing.
        if (owner.overlay == null || !(e.getComponent() instanceof BaseImageCanvas)) {
            return;
        }
        BaseImageCanvas canvas = (BaseImageCanvas) e.getComponent();
        Point2D at;
        try {
            at = canvas.getTransform().inverseTransform(e.getPoint(), null);
        } catch (NoninvertibleTransformException ex) {
            return;
        }
        owner.overlay.setCenter(new Point2F((float) at.getX(), (float) at.getY()));
        // x maps linearly onto 0 to 2π: on an image 2000 wide, a click at x=500 gives 2π·500/2000
        // = π/2.
        owner.rotationAngle = 2 * Math.PI * at.getX() / image.getWidth();
        canvas.repaint();
    }
}
