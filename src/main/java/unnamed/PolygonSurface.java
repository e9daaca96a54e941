package unnamed;

import java.util.List;

import org.jogamp.vecmath.Tuple3f;

/** The flat polygon through points: distances are taken to it, not to its whole plane. */
public class PolygonSurface implements Surface {

    private final List<? extends Tuple3f> points;

    /** The polygon of the points (the flag marks an outline drawn open; distances are taken to the filled polygon). */
    public PolygonSurface(List<? extends Tuple3f> points, boolean open) {
        // The list is kept, not copied, so later changes to it change the surface.
        this.points = points;
    }

    /** Whether the points span an area. */
    @Override
    public boolean isValid() {
        // At least three points, and not all on one line.
        return points.size() > 2 && PolygonCenter.normal(points) != null;
    }

    @Override
    public double distance(double x, double y, double z) {
        return GeometryUtil.polygonDistance(points, x, y, z);
    }

    /** Whether the polygon's box meets the box. */
    @Override
    public boolean intersects(Orientation bounds) {
        // A box test only: a slanted polygon can pass while the polygon itself misses the box.
        return BoundsBuilder.fromPoints(points).overlaps(bounds);
    }
}
