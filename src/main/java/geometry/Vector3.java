/*
 * A double-precision direction that is also a Direction, Vector and Coordinate, its getters coming
 * from Tuple3d.
 */
package geometry;

import org.jogamp.vecmath.*;

public class Vector3 extends Vector3d implements Direction, Vector, Coordinate {
	public Vector3(double a, double b, double c) {
		super(a, b, c);
	}

	public Vector3(double[] a) {
		super(a);
	}

	public Vector3(Tuple3f a) {
		super(a);
	}

	public Vector3(Tuple3d a) {
		super(a);
	}

	public Vector3() {
		super();
	}

	/**
	 * Returns a new point with the same components; changing it leaves this vector alone.
	 */
	public Point32 toPoint() {
		return new Point32(this);
	}

	public Vector3 toVector() {
		return new Vector3(this);
	}
}
