/*
 * A single-precision 2D point, from two floats, an array or a tuple.
 */
package geometry;

import org.jogamp.vecmath.*;

public class Point2F extends Point2f {
	public Point2F(float a, float b) {
		super(a, b);
	}

	public Point2F(float[] a) {
		super(a);
	}

	/**
	 * Double components are narrowed to float.
	 */
	public Point2F(Tuple2d a) {
		super(a);
	}

	public Point2F(Tuple2f a) {
		super(a);
	}

	public Point2F() {
		super();
	}
}
