/*
 * A single-precision quaternion type that geometry.Matrix3 reads its rotation into.
 */
package geometry;

import org.jogamp.vecmath.*;

public class Quaternion2 extends Quat4f {
	public Quaternion2(float a, float b, float c, float d) {
		super(a, b, c, d);
	}

	public Quaternion2(float[] a) {
		super(a);
	}

	public Quaternion2(Tuple4f a) {
		super(a);
	}

	public Quaternion2(Tuple4d a) {
		super(a);
	}

	public Quaternion2() {
		super();
	}
}
