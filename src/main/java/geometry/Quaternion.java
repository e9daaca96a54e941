/*
 * A single-precision quaternion; a Tuple4d given to it is narrowed to float.
 */
package geometry;

import org.jogamp.vecmath.*;

public class Quaternion extends Quat4f {
	public Quaternion(float a, float b, float c, float d) {
		super(a, b, c, d);
	}

	public Quaternion(float[] a) {
		super(a);
	}

	public Quaternion(Tuple4f a) {
		super(a);
	}

	public Quaternion(Tuple4d a) {
		super(a);
	}

	public Quaternion() {
		super();
	}
}
