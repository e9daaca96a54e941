/*
 * A pair of int coordinates, from two ints, an array or another int tuple.
 */
package geometry;

import org.jogamp.vecmath.*;

public class IntPoint extends Point2i {
	public IntPoint(int a, int b) {
		super(a, b);
	}

	public IntPoint(int[] a) {
		super(a);
	}

	public IntPoint(Tuple2i a) {
		super(a);
	}

	public IntPoint() {
		super();
	}
}
