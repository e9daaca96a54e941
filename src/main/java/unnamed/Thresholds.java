package unnamed;

import java.util.List;

import geometry.Point33;

/** The sizes below which shapes count as collapsed. */
public final class Thresholds {

    private Thresholds() {
    }

    /** Whether the ring spans less than <code>size</code> across: all its points lie within it of the first. */
    public static boolean isDegenerate(List<Point33> ring, double size) {
        // An empty ring returns true without reading get(0). A one-point ring is always
        // degenerate.
        for (Point33 p : ring) {
            if (GeometryUtil.distance(p, ring.get(0)) >= size) {
                return false;
            }
        }
        return true;
    }
}
