package unnamed;

import geom.Vector33;
import geometry.Range;

/** Measures on the screen of a view. */
public final class ScreenGeometry {

    private ScreenGeometry() {
    }

    /**
     * How far, in pixels, the world point (wx, wy, wz) shows from the pixel (x, y) in the view; infinite where it is
     * farther than <code>tolerance</code>.
     */
    public static double pickDistance(int x, int y, double wx, double wy, double wz, Viewport viewport, double tolerance) {
        Range p = viewport.project(new Vector33(wx, wy, wz));
        // Pixel distance in a straight line, so 3 across and 4 down give 5.
        double distance = Math.hypot(p.x - x, p.y - y);
        // Infinity beyond the tolerance makes a nearest-pick comparison pass over the point; for
        // example, 5 px off with a tolerance of 4 gives infinity.
        return distance <= tolerance ? distance : Double.POSITIVE_INFINITY;
    }
}
