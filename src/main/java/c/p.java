package c;

import org.jogamp.vecmath.Matrix3d;

/** A 3x3 matrix in double precision: a plane's transform in homogeneous coordinates. */
public class p extends Matrix3d {
	public p() {
		super();
	}

	public p(Matrix3d m) {
		super(m);
	}
}
