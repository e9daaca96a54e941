package geom;

import geometry.PointTuple;

/** A single-precision point as bounds take it in. */
public interface PointListener extends PointTuple {
}
