/*
 * Four int components, given one by one, as an array or as an int tuple.
 */
package geometry;

import org.jogamp.vecmath.*;

public class Rect extends Point4i {
	public Rect(int a, int b, int c, int d) {
		super(a, b, c, d);
	}

	public Rect(int[] a) {
		super(a);
	}

	public Rect(Tuple4i a) {
		super(a);
	}

	public Rect() {
		super();
	}
}
