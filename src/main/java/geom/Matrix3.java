package geom;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;

/** A 4x4 transform in single precision. */
public class Matrix3 extends Matrix4f {
	public Matrix3() {
		super();
	}

	public Matrix3(Matrix4f m) {
		super(m);
	}

	/**
	 * A double-precision matrix is narrowed to single precision here.
	 */
	public Matrix3(Matrix4d m) {
		super(m);
	}
}
