/*
 * A double-precision 3x3 matrix built from nine values, an array, or another 3x3 matrix.
 */
package geometry;

import org.jogamp.vecmath.*;

public class Matrix2 extends Matrix3d {
	/**
	 * Values are taken row by row: a, b, c form the first row.
	 */
	public Matrix2(double a, double b, double c, double d, double e, double f, double g, double h, double i) {
		super(a, b, c, d, e, f, g, h, i);
	}

	public Matrix2(double[] a) {
		super(a);
	}

	public Matrix2(Matrix3d a) {
		super(a);
	}

	public Matrix2(Matrix3f a) {
		super(a);
	}

	/**
	 * All nine entries start at zero, not the identity.
	 */
	public Matrix2() {
		super();
	}
}
