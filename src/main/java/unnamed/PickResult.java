package unnamed;

import geometry.Point32;

/** Where a ray picked a shape: the point it meets. */
public class PickResult extends Intersection {

    public PickResult(Point32 point) {
        super(point);
    }
}
