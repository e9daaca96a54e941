package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point32;
import geometry.Vector3;

/**
 * The plane that fits a set of items best: through their centroid, across their direction of least spread.
 */
public class PlaneFit {

    public Point32 centroid;
    /** The unit normal of the plane; null when the items are not flat within the tolerance. */
    public Vector3 normal;
    /** The root mean square distance of the items to the plane. */
    public double rms;
    /** The largest distance of an item to the centroid. */
    public double extent;

    /**
     * Fits a plane through the items.
     *
     * @param tolerance the largest root mean square distance to the plane, as a part of the items' extent, for
     *        them to count as flat
     * @param trim when true, the plane is fitted again without the items more than twice the root mean square
     *        distance away from it
     * @return null when there are fewer than three items
     */
    public static PlaneFit fit(List<? extends Item> items, double tolerance, boolean trim) {
        // A plane needs three points; a null list or fewer items give null.
        if (items == null || items.size() < 3) {
            return null;
        }
        List<Point32> points = new ArrayList<>();
        for (Item item : items) {
            points.add(item.getPoint());
        }
        PlaneFit fit = fitPoints(points);
        // Trimming is skipped when rms is 0, since every point already lies on the plane.
        if (trim && fit.rms > 0.0) {
            List<Point32> kept = new ArrayList<>();
            for (Point32 p : points) {
                if (Math.abs(fit.signedDistance(p)) <= 2.0 * fit.rms) {
                    kept.add(p);
                }
            }
            // The refit is used only if at least three points remain; otherwise the first fit
            // stands.
            if (kept.size() >= 3) {
                fit = fitPoints(kept);
            }
        }
        // Flatness is relative to size: extent 10 with tolerance 0.01 allows rms up to 0.1. A zero
        // extent (all points alike) keeps the normal.
        if (fit.extent > 0.0 && fit.rms > tolerance * fit.extent) {
            fit.normal = null;
        }
        return fit;
    }

    private static PlaneFit fitPoints(List<Point32> points) {
        FitResult frame = PlaneFitter.computePrincipalFrame(points, null);
        PlaneFit fit = new PlaneFit();
        fit.centroid = frame.config;
        fit.normal = new Vector3(frame.entries[frame.size]);
        double sum = 0.0;
        for (Point32 p : points) {
            double d = fit.signedDistance(p);
            sum += d * d;
            // Extent is measured from this fit's centroid, so after trimming it covers only the
            // kept points.
            fit.extent = Math.max(fit.extent, p.distance(fit.centroid));
        }
        fit.rms = Math.sqrt(sum / points.size());
        return fit;
    }

    /** The distance of the point to the plane, positive on the side the normal points to. */
    public double signedDistance(Point32 p) {
        // Needs a non-null normal, so it throws once fit has cleared the normal of non-flat items.
        // The result is a true distance only while the normal has unit length.
        return normal.x * (p.x - centroid.x) + normal.y * (p.y - centroid.y) + normal.z * (p.z - centroid.z);
    }
}
