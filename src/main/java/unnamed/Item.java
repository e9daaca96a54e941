package unnamed;

import geometry.Point32;

/**
 * A sampled point that the fitters work on.
 */
public interface Item {

    Point32 getPoint();

    default double getX() {
        return getPoint().x;
    }

    default double getY() {
        return getPoint().y;
    }

    default double getZ() {
        return getPoint().z;
    }

    /** The x of the point's centre: the point itself. */
    default double getCenterX() {
        return getX();
    }

    default double getCenterY() {
        return getY();
    }

    default double getCenterZ() {
        return getZ();
    }

    /** The point in single precision. */
    default geometry.Point33 getPosition() {
        // A new object on each call.
        return new geometry.Point33(getPoint());
    }

    /** The point as a vector from the origin. */
    default geometry.Vector3 getDirection() {
        return new geometry.Vector3(getPoint());
    }

    /** The colour of the point (RGB); white where it was sampled without one. */
    default int getColor() {
        // Items sampled with a colour override this; 0xFFFFFF is white.
        return 0xFFFFFF;
    }
}
