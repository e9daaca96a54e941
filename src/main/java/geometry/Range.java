/*
 * A double-precision 2D point, from two values, an array or a tuple.
 */
package geometry;

import org.jogamp.vecmath.*;

public class Range extends Point2d {
	public Range(double a, double b) {
		super(a, b);
	}

	public Range(double[] a) {
		super(a);
	}

	public Range(Tuple2d a) {
		super(a);
	}

	public Range(Tuple2f a) {
		super(a);
	}

	public Range() {
		super();
	}
}
