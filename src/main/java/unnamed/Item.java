package unnamed;

import geometry.Point32;

/**
 * A sampled point that the fitters work on.
 */
public interface Item {

    Point32 getPoint();

    double getX();

    double getY();

    double getZ();
}
