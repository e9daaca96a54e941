package unnamed;

import geometry.Point32;

/**
 * A location handed to the fitters as a sampled point.
 */
public class ItemWrapper implements Item {

    private final Point32 point;

    public ItemWrapper(Point32 point) {
        this.point = new Point32(point);
    }

    @Override
    public Point32 getPoint() {
        return point;
    }

    /**
     * Same as the point constructor, made from three coordinates.
     */
    public ItemWrapper(double x, double y, double z) {
        this(new Point32(x, y, z));
    }
}
