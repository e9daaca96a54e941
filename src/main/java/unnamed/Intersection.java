package unnamed;

import geometry.Point32;

/** Where a ray meets a shape: the point it meets. */
public class Intersection {

    /**
     * Public and final; getPoint returns this same reference.
     */
    public final Point32 point;

    public Intersection(Point32 point) {
        this.point = point;
    }

    public Point32 getPoint() {
        return point;
    }
}
