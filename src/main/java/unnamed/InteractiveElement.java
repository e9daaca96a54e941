package unnamed;

import java.awt.geom.Point2D;

/** A {@link CanvasElement} that follows the pointer and is edited by clicks. */
public interface InteractiveElement extends CanvasElement {

    /** Where the pointer is now, in image coordinates. */
    void setPointer(Point2D point);

    /** A click at <code>point</code>, in image coordinates. */
    void handleClick(Point2D point);
}
