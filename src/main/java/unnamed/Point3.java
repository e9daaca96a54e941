package unnamed;

import geometry.Point32;

/**
 * A sampled point given by its coordinates.
 */
public class Point3 extends Point32 implements Item {

    public Point3(double x, double y, double z) {
        super(x, y, z);
    }

    @Override
    public Point32 getPoint() {
        // The item is its own point, so changes to it show in the item.
        return this;
    }
}
