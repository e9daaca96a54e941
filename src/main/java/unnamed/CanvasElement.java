package unnamed;

import java.awt.Graphics;
import java.awt.geom.AffineTransform;

/** A shape drawn over the image of a {@link CanvasState}, in image coordinates, that the user may select. */
public interface CanvasElement {

    /** Draws the element through <code>transform</code> (image to screen), marked when <code>highlighted</code>. */
    void paint(Graphics graphics, AffineTransform transform, boolean highlighted);

    /**
     * Whether the element can be picked at all; whether a click makes it the one edited is asked
     * separately through isActivatable.
     */
    boolean isSelectable();

    /** Whether a click may make the element the one being edited. */
    boolean isActivatable();

    /** Called when the element becomes the one being edited. */
    void onSelected();

    /** Drops what the pointer left on the element (its hover state). */
    void reset();

    /** A copy of the element as it is now, for undoing what follows. */
    CanvasElement snapshot();
}
