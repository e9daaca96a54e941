package unnamed;

import geom.Coord33;
import geom.Vector33;
import geometry.Point32;
import geometry.Vector3;
import geometry.Vector3Base;

/**
 * Distances, offsets and projections between points, lines and planes.
 */
public class GeometryUtil {

    /** How far, as a part of a window's half height, points may spread across it and still count as one group. */
    public static final double SPREAD_FACTOR = 0.1;

    public static double distance(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Math.sqrt(distanceSquared(x1, y1, z1, x2, y2, z2));
    }

    public static double distanceSquared(double x1, double y1, double z1, double x2, double y2, double z2) {
        double dx = x1 - x2, dy = y1 - y2, dz = z1 - z2;
        return dx * dx + dy * dy + dz * dz;
    }

    public static double distance(Vector33 a, Vector33 b) {
        return a.distance(b);
    }

    /** The distance between the points (x, y, z) and (a, b, c). */
    public static double rayDistance(double x, double y, double z, double a, double b, double c) {
        return distance(x, y, z, a, b, c);
    }

    /** The point <code>distance</code> away from <code>point</code> along the unit <code>direction</code>. */
    public static Point32 offset(Point32 point, Vector3 direction, double distance) {
        return new Point32(point.x + distance * direction.x, point.y + distance * direction.y, point.z + distance * direction.z);
    }

    /**
     * The point of the line through <code>origin</code> along <code>direction</code> nearest to <code>point</code>;
     * null if the direction has no length.
     *
     * @param result when not null, also receives the point
     */
    public static Vector33 project(Vector33 point, Coord33 origin, Vector33 direction, Coord33 result) {
        double len2 = direction.x * direction.x + direction.y * direction.y + direction.z * direction.z;
        if (len2 == 0.0) {
            return null;
        }
        double t = ((point.x - origin.x) * direction.x + (point.y - origin.y) * direction.y
                + (point.z - origin.z) * direction.z) / len2;
        Vector33 nearest = new Vector33(origin.x + t * direction.x, origin.y + t * direction.y, origin.z + t * direction.z);
        if (result != null) {
            result.set(nearest);
        }
        return nearest;
    }

    /** The surface that shapes face by default: the ground, its normal up. */
    public static Vector3Base defaultSurface() {
        return new Coord33(0.0, 0.0, 1.0);
    }
}
