package unnamed;

import java.util.List;

import geometry.Point32;
import javafx.util.Pair;

/** Finds what of a shape the pointer is on: a point, or a segment between two. */
public final class PickHelper {

    private PickHelper() {
    }

    /** The index of the first segment that shows within <code>tolerance</code> pixels of (x, y); -1 if none. */
    public static int pickIndex(int x, int y, List<Pair<Point32, Point32>> segments, Object frame, Viewport viewport,
            double tolerance) {
        // A null list picks nothing.
        if (segments == null) {
            return -1;
        }
        // Segments are tried in list order, so where several are within reach the earliest wins,
        // not the nearest.
        for (int i = 0; i < segments.size(); i++) {
            if (Picking.nearSegment(x, y, segments.get(i).getKey(), segments.get(i).getValue(), viewport, tolerance)) {
                return i;
            }
        }
        return -1;
    }

    /** Same as {@link Picking#pickVertex}. */
    public static int pickIndexFrom(int x, int y, List<Point32> points, Object frame, Viewport viewport, double tolerance) {
        // No frame is passed on, so the points are taken as world coordinates.
        return Picking.pickVertex(x, y, points, null, true, viewport, tolerance);
    }
}
