package geometry;

import org.jogamp.vecmath.*;

public class Vector2 extends Vector2d {
	public Vector2(double a, double b) {
		super(a, b);
	}

	public Vector2(double[] a) {
		super(a);
	}

	public Vector2(Tuple2d a) {
		super(a);
	}

	public Vector2(Tuple2f a) {
		super(a);
	}

	public Vector2() {
		super();
	}

	/** Sets the vector's length to <code>length</code>, keeping its direction; false for the zero vector. */
	public boolean scaleTo(double length) {
		double l = length();
		// A zero vector has no direction to keep, so it is left as is. For example, (3, 4) scaled
		// to 10 becomes (6, 8).
		if (l == 0.0) {
			return false;
		}
		scale(length / l);
		return true;
	}
}
