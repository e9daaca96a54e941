package unnamed;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;

import geometry.Point32;

/** Draws a shape's points in a view. */
public final class PointRenderer {

    private PointRenderer() {
    }

    /** Same as {@link Environment#drawVertex}; the last flag marks a point that is only hinted at (drawn alike). */
    public static void drawPoint(Point32 p, int size, Viewport viewport, Graphics2D g, Color color, Color outline,
            boolean filled, boolean outlined, Composite fill, boolean hint) {
        Environment.drawVertex(p, size, viewport, g, color, outline, filled, outlined, fill);
    }
}
