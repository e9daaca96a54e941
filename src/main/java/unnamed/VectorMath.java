package unnamed;

import org.jogamp.vecmath.Tuple3d;

/**
 * Vector arithmetic on plain coordinates.
 */
public class VectorMath {

    public static double dot(Tuple3d a, Tuple3d b) {
        return a.x * b.x + a.y * b.y + a.z * b.z;
    }

    /**
     * Signed distance of point p along the line through c with unit direction d, measured from c:
     * the projection of p - c onto d.
     */
    public static double lineDistance(double px, double py, double pz, double cx, double cy, double cz,
                                      double dx, double dy, double dz) {
        // Only a true distance when d has length 1. For example, p = (3, 4, 0), c = (0, 0, 0) and
        // d = (1, 0, 0) give 3.
        return (px - cx) * dx + (py - cy) * dy + (pz - cz) * dz;
    }
}
