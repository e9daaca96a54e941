/*
 * A double-precision 4x4 transform that can also read its rotation into a Quaternion2.
 */
package geometry;

import org.jogamp.vecmath.*;

public class Matrix3 extends Matrix4d {
	public Matrix3(double a, double b, double c, double d, double e, double f, double g, double h, double i, double j, double k, double l, double m, double n, double o, double p) {
		super(a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p);
	}

	/**
	 * The array holds sixteen values, taken row by row.
	 */
	public Matrix3(double[] a) {
		super(a);
	}

	public Matrix3(Matrix4d a) {
		super(a);
	}

	public Matrix3(Matrix4f a) {
		super(a);
	}

	/**
	 * All sixteen entries start at zero, not the identity.
	 */
	public Matrix3() {
		super();
	}

	/** Reads the rotation of this transform into the quaternion. */
	public void getRotationScale(Quaternion2 q) {
		get(q);
	}
}
