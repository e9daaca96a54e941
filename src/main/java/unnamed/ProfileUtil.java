package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import geometry.Point32;
import geometry.Vector3;

/**
 * Measures how a surface curves around a point of it.
 */
public class ProfileUtil {

    /**
     * For each item, the radius of the sphere that touches the surface at <code>point</code> with outward normal
     * <code>normal</code> and passes through the item: r = -|q-p|^2 / (2 n.(q-p)).
     *
     * @return x: the number of items that lie below the tangent plane (the normal points outward for them),
     *         y: the number that lie above it, z: the median radius of the items below it (0 if none)
     */
    public static Vector3 measure(Point32 point, Vector3 normal, List<? extends Item> items) {
        Vector3 n = new Vector3(normal);
        n.normalize();
        List<Double> radii = new ArrayList<>();
        int above = 0;
        for (Item item : items) {
            double dx = item.getX() - point.x, dy = item.getY() - point.y, dz = item.getZ() - point.z;
            double height = n.x * dx + n.y * dy + n.z * dz;
            double d2 = dx * dx + dy * dy + dz * dz;
            // An item at the point or on the tangent plane is counted in neither x nor y.
            if (d2 == 0.0 || height == 0.0) {
                continue;
            }
            if (height < 0.0) {
                // Here height is negative, so the radius is positive. An item 1 along the plane
                // and 1 below gives d2 2, height -1 and r 1.
                radii.add(-d2 / (2.0 * height));
            } else {
                above++;
            }
        }
        double median = 0.0;
        if (!radii.isEmpty()) {
            Collections.sort(radii);
            // With an even count, the upper of the two middle radii is taken.
            median = radii.get(radii.size() / 2);
        }
        return new Vector3(radii.size(), above, median);
    }

    /**
     * How the surface bends against the normal, from the counts of {@link #measure}: 0 when most items lie below
     * the tangent plane (the normal points out of a convex surface), 1 when as many lie above as below, 2 when most
     * lie above it (the normal points into the surface).
     */
    public static int classify(double below, double above) {
        if (below > above) {
            return 0;
        }
        // A tie, including 0 and 0, gives 1.
        return below == above ? 1 : 2;
    }
}
