package unnamed;

import geometry.Point33;

import org.jogamp.vecmath.Vector3d;

/** Circles: through three points, and distances to a rim. */
public final class CircleMath {

    private CircleMath() {
    }

    /** The centre of the circle through the three points; null where they lie on one line. */
    public static Point33 circleCenter(Point33 a, Point33 b, Point33 c) {
        Vector3d ab = new Vector3d(b.x - a.x, b.y - a.y, b.z - a.z);
        Vector3d ac = new Vector3d(c.x - a.x, c.y - a.y, c.z - a.z);
        Vector3d n = new Vector3d();
        n.cross(ab, ac);
        double n2 = n.lengthSquared();
        // A zero cross product means the points are collinear or two coincide, and no circle
        // passes through them.
        if (n2 == 0) {
            return null;
        }
        // centre = a + ((|ac|^2 (n x ab)) + (|ab|^2 (ac x n))) / (2 |n|^2)
        Vector3d t1 = new Vector3d();
        t1.cross(n, ab);
        t1.scale(ac.lengthSquared());
        Vector3d t2 = new Vector3d();
        t2.cross(ac, n);
        t2.scale(ab.lengthSquared());
        t1.add(t2);
        t1.scale(1.0 / (2 * n2));
        // Computed in doubles and only rounded to float here.
        return new Point33((float) (a.x + t1.x), (float) (a.y + t1.y), (float) (a.z + t1.z));
    }

    /** How far the point (x, y) lies from the rim of the circle about (cx, cy) of radius r: outside positive. */
    public static double distanceToRim(double x, double y, double cx, double cy, double r) {
        // Negative inside the circle, down to -r at the centre. For example, (3, 4) against the
        // circle about the origin of radius 2 gives 3.
        return Math.hypot(x - cx, y - cy) - r;
    }
}
