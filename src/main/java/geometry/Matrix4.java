/*
 * A double-precision 4x4 transform built from sixteen values, another matrix, or a rotation with a
 * translation and a scale.
 */
package geometry;

import org.jogamp.vecmath.*;

public class Matrix4 extends Matrix4d implements Matrix3Interface {
	public Matrix4(double a, double b, double c, double d, double e, double f, double g, double h, double i, double j, double k, double l, double m, double n, double o, double p) {
		super(a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p);
	}

	public Matrix4(double[] a) {
		super(a);
	}

	/**
	 * Rotation from a, translation from b, c scaling only the rotation: a = (0,0,0,1), b =
	 * (1,2,3), c = 2 gives diagonal 2, 2, 2, 1 and last column 1, 2, 3, 1.
	 */
	public Matrix4(Quat4d a, Vector3d b, double c) {
		super(a, b, c);
	}

	public Matrix4(Quat4f a, Vector3d b, double c) {
		super(a, b, c);
	}

	public Matrix4(Matrix4d a) {
		super(a);
	}

	public Matrix4(Matrix4f a) {
		super(a);
	}

	public Matrix4(Matrix3f a, Vector3d b, double c) {
		super(a, b, c);
	}

	public Matrix4(Matrix3d a, Vector3d b, double c) {
		super(a, b, c);
	}

	/**
	 * Starts as all zeros, not the identity.
	 */
	public Matrix4() {
		super();
	}
}
