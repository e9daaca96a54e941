package unnamed;

import java.util.List;
import java.util.function.BiPredicate;

/**
 * Axis-aligned bounds of a set of points; they grow as points are added.
 */
public class Bounds {

    /**
     * Infinite start: the first point sets both ends on each axis, and isValid stays false until
     * then.
     */
    private final double[] min = {Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY};
    private final double[] max = {Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY};

    /** Grows the bounds over the points whose mask entry is 1 (all points without a mask). */
    public void compute(List<?> points, short[] mask) {
        // No predicate for these points: the bounds are left unchanged.
        BiPredicate<Object, double[]> pred = CollectionUtil.buildPredicate(points);
        if (pred == null) {
            return;
        }
        // One buffer reused for every point; the predicate fills it and says whether the point
        // counts.
        double[] pt = new double[3];
        for (int i = 0; i < points.size(); i++) {
            // A mask needs an entry per point, or indexing throws; only the value 1 includes a
            // point.
            if (pred.test(points.get(i), pt) && (mask == null || mask[i] == 1)) {
                for (int k = 0; k < 3; k++) {
                    min[k] = Math.min(min[k], pt[k]);
                    max[k] = Math.max(max[k], pt[k]);
                }
            }
        }
    }

    /** Grows the bounds to hold the point. */
    public void include(double x, double y, double z) {
        double[] p = {x, y, z};
        for (int k = 0; k < 3; k++) {
            min[k] = Math.min(min[k], p[k]);
            max[k] = Math.max(max[k], p[k]);
        }
    }

    /** Grows the bounds over the point. */
    public void accept(geometry.PointTuple p) {
        include(p.getX(), p.getY(), p.getZ());
    }

    /** Whether a point was taken in. */
    public boolean isValid() {
        // Checking x alone is enough, as every update sets all three axes together.
        return min[0] <= max[0];
    }

    /** Whether these bounds lie within <code>other</code>. */
    public boolean isInside(Bounds other) {
        for (int k = 0; k < 3; k++) {
            // Touching edges count as inside, and empty bounds count as inside anything.
            if (min[k] < other.min[k] || max[k] > other.max[k]) {
                return false;
            }
        }
        return true;
    }
}
