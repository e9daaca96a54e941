/*
 * Traces a diamond through the side midpoints of a w-by-h box at the origin and keeps the given
 * DiamondShape.
 */
package unnamed;

import java.awt.geom.Path2D;

/**
 * Creates a diamond shape
 */
public class DiamondPath extends Path2D.Double {

    final DiamondShape shape;

    public DiamondPath(DiamondShape shape, double w, double h) {
        this.shape = shape;
        // Left, top, right, bottom: w 10 and h 4 give (0,2), (5,0), (10,2), (5,4).
        this.moveTo(0, h / 2);
        this.lineTo(w / 2, 0);
        this.lineTo(w, h / 2);
        this.lineTo(w / 2, h);
        this.closePath();
    }
}
