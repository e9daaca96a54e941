package geom;

import geometry.Point32;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/** A location in double precision, as the scene's tools hand it on. */
public class Vector33 extends Point32 {
	public Vector33() {
		super();
	}

	public Vector33(double x, double y, double z) {
		super(x, y, z);
	}

	/**
	 * The float components are widened to double; no precision is gained.
	 */
	public Vector33(Tuple3f t) {
		super(t);
	}

	public Vector33(Tuple3d t) {
		super(t);
	}
}
