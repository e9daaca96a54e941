package geom;

import geometry.Vector3;

import org.jogamp.vecmath.Tuple3d;

/** A direction (or a point of a ray) in double precision, as the scene's tools hand it on. */
public class Coord33 extends Vector3 {
	/**
	 * Starts as the zero vector (0, 0, 0).
	 */
	public Coord33() {
		super();
	}

	public Coord33(double x, double y, double z) {
		super(x, y, z);
	}

	public Coord33(Tuple3d t) {
		super(t);
	}
}
