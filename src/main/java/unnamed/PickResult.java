package unnamed;

import geometry.Point32;

/** Where a ray picked a shape: the point it meets. */
public class PickResult {

    public final Point32 point;

    public PickResult(Point32 point) {
        this.point = point;
    }

    public Point32 getPoint() {
        return point;
    }
}
