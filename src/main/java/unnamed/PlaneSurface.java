package unnamed;

import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

/** The plane through three points. */
public class PlaneSurface implements Surface {

    private final Vector3d origin;
    private final Vector3d normal = new Vector3d();

    public PlaneSurface(Tuple3f a, Tuple3f b, Tuple3f c) {
        origin = new Vector3d(a.x, a.y, a.z);
        Vector3d ab = new Vector3d(b.x - a.x, b.y - a.y, b.z - a.z);
        Vector3d ac = new Vector3d(c.x - a.x, c.y - a.y, c.z - a.z);
        // The cross product of two edges is perpendicular to both; it is zero when the three
        // points lie on one line.
        normal.cross(ab, ac);
        // Normalizing a zero vector would divide by zero, so for collinear points the normal stays
        // zero.
        if (normal.length() > 0) {
            normal.normalize();
        }
    }

    /** Whether the three points span a plane (they are not on one line). */
    @Override
    public boolean isValid() {
        // After normalizing, the length is either 1 or 0, so 0.5 tells them apart without an exact
        // float compare.
        return normal.length() > 0.5;
    }

    /** The distance of the point from the plane, signed: positive on the side the normal points to. */
    @Override
    public double distance(double x, double y, double z) {
        return (x - origin.x) * normal.x + (y - origin.y) * normal.y + (z - origin.z) * normal.z;
    }

    /** Whether the plane passes through the box: its corners are not all on one side. */
    @Override
    public boolean intersects(Orientation bounds) {
        if (!Orientation.isValid(bounds)) {
            return false;
        }
        boolean below = false, above = false;
        for (geometry.Point33 corner : bounds.getCorners(false)) {
            double d = distance(corner.x, corner.y, corner.z);
            // Both tests include zero, so a corner on the plane counts for both sides and a box
            // that only touches the plane intersects it.
            below |= d <= 0;
            above |= d >= 0;
        }
        return below && above;
    }
}
