package geom;

import geometry.Vector3Base;

/** A surface direction, read through its components. */
public interface Geometry extends Vector3Base {
}
