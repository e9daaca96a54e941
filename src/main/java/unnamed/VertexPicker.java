package unnamed;

import java.util.List;

import geom.CoordinateFrame;

/** Same as {@link Picking#pickVertex}: the name the planar shape knows it by. */
public final class VertexPicker {

    private VertexPicker() {
    }

    /** The index of the first of the world points within <code>tolerance</code> pixels of (x, y); -1 if none. */
    public static int findNearest(int x, int y, List<? extends geometry.Point32> points, CoordinateFrame frame,
            Viewport viewport, double tolerance) {
        // The points are copied into a new list before picking, so the caller's list is not handed
        // on.
        return Picking.pickVertex(x, y, new java.util.ArrayList<>(points), frame, true, viewport, tolerance);
    }
}
