package unnamed;

import geometry.Point32;

import java.util.List;

/**
 * Finds points among others.
 */
public class PointFinder {

    private PointFinder() {
    }

    /** The point of <code>points</code> nearest to <code>target</code>; null where there are none. */
    public static Point32 nearest(List<? extends Point32> points, Point32 target) {
        Point32 best = null;
        double bestDistance = Double.POSITIVE_INFINITY;
        for (Point32 p : points) {
            // Squared distances keep the same order as distances and skip the square root.
            double d = p.distanceSquared(target);
            // Strict less-than keeps the first of equally near points.
            if (d < bestDistance) {
                bestDistance = d;
                best = p;
            }
        }
        return best;
    }

    /** Same as {@link BoundsBuilder#fromPoints}. */
    public static Orientation bounds(List<? extends org.jogamp.vecmath.Tuple3f> points) {
        return BoundsBuilder.fromPoints(points);
    }
}
