package unnamed;

import geometry.Point32;
import geometry.Range;

/**
 * Traces the image seen from a camera over its angle of view: at the camera's distance from the
 * target (the origin where none is given), the angle spans the range returned by {@link #getRange()}.
 */
public class ImageTracer extends TraceHolder {

    public ImageTracer(Point32 camera, Point32 target, double angle) {
        // A null target stands for the origin.
        super(camera, spanned(camera, target == null ? new Point32() : target, angle));
    }

    private static Range spanned(Point32 camera, Point32 target, double angle) {
        // The view is 2·d·tan(angle/2) wide, angle in radians: 10 units away at pi/2 it spans 20.
        double extent = 2.0 * camera.distance(target) * Math.tan(angle / 2.0);
        return new Range(extent, extent);
    }

    public Range getRange() {
        return range();
    }
}
