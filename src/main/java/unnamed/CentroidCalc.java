package unnamed;

import java.util.List;
import java.util.function.BiPredicate;

/**
 * Computes the centroid of a list of points.
 */
public class CentroidCalc {

    /**
     * Writes the mean of the points into <code>centroid</code>; only points whose mask entry is 1
     * are used when a mask is given.
     *
     * @return the number of points used
     */
    public static int computeCentroid(List<?> points, short[] mask, double[] centroid) {
        centroid[0] = centroid[1] = centroid[2] = 0.0;
        // With no predicate for these points nothing is read, and the centroid stays at zero with
        // a count of 0.
        BiPredicate<Object, double[]> pred = CollectionUtil.buildPredicate(points);
        if (pred == null) {
            return 0;
        }
        double[] pt = new double[3];
        int count = 0;
        for (int i = 0; i < points.size(); i++) {
            // The mask is indexed like the list, so it must be at least as long; points the
            // predicate cannot read are skipped.
            if (pred.test(points.get(i), pt) && (mask == null || mask[i] == 1)) {
                centroid[0] += pt[0];
                centroid[1] += pt[1];
                centroid[2] += pt[2];
                count++;
            }
        }
        // When no point was used the centroid stays at zero instead of being divided by zero.
        if (count > 0) {
            centroid[0] /= count;
            centroid[1] /= count;
            centroid[2] /= count;
        }
        return count;
    }
}
