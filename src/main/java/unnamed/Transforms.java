package unnamed;

import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Vector3d;

/**
 * Moves points of the level plane (x, z; y is the height) in and out of the homogeneous 2D coordinates that
 * a page's transform works on.
 */
public final class Transforms {

    private Transforms() {
    }

    /** A point read from a page's description, as the plane's points are kept. */
    public static Point3f convert(Point3f point) {
        return new Point3f(point.x, point.y, point.z);
    }

    /** The point (x, z) of <code>p</code> as (x, z, 1). */
    public static Vector3d toHomogeneous(Vector3d p) {
        return new Vector3d(p.x, p.z, 1);
    }

    /** The homogeneous point <code>p</code> back on the plane, at height 0. */
    public static Vector3d fromHomogeneous(Vector3d p) {
        return new Vector3d(p.x / p.z, 0, p.y / p.z);
    }
}
