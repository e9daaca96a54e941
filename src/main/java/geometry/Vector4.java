/*
 * A single-precision four-component vector, from values, arrays or tuples.
 */
package geometry;

import org.jogamp.vecmath.*;

public class Vector4 extends Vector4f {
	public Vector4(float a, float b, float c, float d) {
		super(a, b, c, d);
	}

	public Vector4(float[] a) {
		super(a);
	}

	public Vector4(Tuple4f a) {
		super(a);
	}

	public Vector4(Tuple4d a) {
		super(a);
	}

	/**
	 * x, y and z come from the tuple and w is set to 0.
	 */
	public Vector4(Tuple3f a) {
		super(a);
	}

	public Vector4() {
		super();
	}
}
