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
        // The first point in reach wins, in list order, not the nearest one.
        for (int i = 0; i < points.size(); i++) {
            // A new point is transformed, so the caller's points stay in their own frame.
            Point33 p = new Point33(points.get(i));
            if (frame != null) {
                frame.getToWorld().transform(p);
            }
            Range screen = viewport.project(new Vector33(p));
            // Distance in screen pixels; a point exactly at the tolerance still counts.
            if (Math.hypot(screen.x - x, screen.y - y) <= tolerance) {
                return i;
            }
        }
        return -1;
    }

    /** The index of the first of the world points within <code>tolerance</code> pixels of (x, y); -1 if none. */
    public static int pickVertex(int x, int y, List<geometry.Point32> points, CoordinateFrame frame, boolean first,
            Viewport viewport, double tolerance) {
        // Widens the points to Point33 for pickPoint.
        List<Point33> p = new java.util.ArrayList<>();
        for (geometry.Point32 q : points) {
            p.add(new Point33(q));
        }
        return pickPoint(x, y, p, frame, viewport, tolerance);
    }

    /** The index of the first side (from point i to i + 1) within <code>tolerance</code> pixels of (x, y); -1 if none. */
    public static int pickEdge(int x, int y, List<geometry.Point32> points, CoordinateFrame frame, Viewport viewport,
            double tolerance) {
        for (int i = 0; i < points.size(); i++) {
            // The modulo closes the ring: the last side runs from the last point back to point 0,
            // so n points give n sides.
            if (nearSegment(x, y, points.get(i), points.get((i + 1) % points.size()), viewport, tolerance)) {
                return i;
            }
        }
        return -1;
    }

    /** Whether the viewport shows the segment from the world point a to b within <code>tolerance</code> pixels of (x, y). */
    static boolean nearSegment(int x, int y, geometry.Point32 a, geometry.Point32 b, Viewport viewport, double tolerance) {
        Range p = viewport.project(new Vector33(a));
        Range q = viewport.project(new Vector33(b));
        // ptSegDist measures to the finite segment, so a click past an end is measured to that
        // end.
        return java.awt.geom.Line2D.ptSegDist(p.x, p.y, q.x, q.y, x, y) <= tolerance;
    }
}
