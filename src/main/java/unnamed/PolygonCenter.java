package unnamed;

import geometry.Point32;
import geometry.Vector3;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * The centre and the normal of a polygon given by its corners in order.
 */
public class PolygonCenter {

    private PolygonCenter() {
    }

    /**
     * The unit normal of the polygon (Newell's method: the corners taken counter-clockwise seen from its tip);
     * null where the corners span no area.
     */
    public static Vector3 normal(List<?> corners) {
        List<Point3d> p = toPoints(corners);
        Vector3 n = new Vector3();
        for (int i = 0; i < p.size(); i++) {
            Point3d a = p.get(i);
            // The modulo closes the polygon: the last corner pairs with the first.
            Point3d b = p.get((i + 1) % p.size());
            // Each sum is twice the polygon's signed area projected on the y-z, z-x and x-y
            // planes. The unit square in the x-y plane, taken counter-clockwise, gives n = (0, 0,
            // 2).
            n.x += (a.y - b.y) * (a.z + b.z);
            n.y += (a.z - b.z) * (a.x + b.x);
            n.z += (a.x - b.x) * (a.y + b.y);
        }
        double length = n.length();
        // Only an exact zero counts as no area; nearly collinear corners still give a unit normal,
        // though an unsteady one.
        if (length == 0.0) {
            return null;
        }
        n.scale(1.0 / length);
        return n;
    }

    /** The mean of the polygon's corners. */
    public static Point32 center(List<?> corners) {
        Point32 c = new Point32();
        List<Point3d> p = toPoints(corners);
        for (Point3d a : p) {
            c.add(a);
        }
        // A mean of corners, not the area centroid: corners bunched on one side pull it that way.
        // With no corners the scale is 1/0 and the coordinates become NaN, so centroid checks for
        // an empty list first.
        c.scale(1.0 / p.size());
        return c;
    }

    /** The corners as double points; they may be given in float or double coordinates. */
    private static List<Point3d> toPoints(List<?> corners) {
        List<Point3d> p = new ArrayList<>();
        for (Object o : corners) {
            // Anything that is not a Tuple3f is cast to Tuple3d, so other types throw
            // ClassCastException.
            p.add(o instanceof Tuple3f ? new Point3d((Tuple3f) o) : new Point3d((Tuple3d) o));
        }
        return p;
    }

    /** Same as {@link #normal}. */
    public static Vector3 normalOf(List<?> corners) {
        return normal(corners);
    }

    /** The centre of the points (their mean, as {@link #center}); null for none. */
    public static Vector3 centroid(List<? extends org.jogamp.vecmath.Tuple3f> points) {
        return points == null || points.isEmpty() ? null : new Vector3(center(points));
    }

    /** The ring the other way round, from point <code>start</code>. */
    public static <T> List<T> rotate(List<T> ring, int start) {
        List<T> turned = new java.util.ArrayList<>();
        for (int k = 0; k < ring.size(); k++) {
            // floorMod keeps the index in range as start - k goes negative; a ring of 4 taken from
            // 1 gives indices 1, 0, 3, 2.
            turned.add(ring.get(Math.floorMod(start - k, ring.size())));
        }
        return turned;
    }
}
