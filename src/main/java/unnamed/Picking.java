package unnamed;

import java.util.List;

import geom.CoordinateFrame;
import geom.Vector33;
import geometry.Point33;
import geometry.Range;

/**
 * Finds which of a shape's points the pointer is on.
 */
public class Picking {

    /**
     * The index of the first point that the viewport shows within <code>tolerance</code> pixels of (x, y); -1 if none.
     *
     * @param frame the frame the points are given in; null for world coordinates
     */
    public static int pickPoint(int x, int y, List<Point33> points, CoordinateFrame frame, Viewport viewport, double tolerance) {
        for (int i = 0; i < points.size(); i++) {
            Point33 p = new Point33(points.get(i));
            if (frame != null) {
                frame.getToWorld().transform(p);
            }
            Range screen = viewport.project(new Vector33(p));
            if (Math.hypot(screen.x - x, screen.y - y) <= tolerance) {
                return i;
            }
        }
        return -1;
    }
}
