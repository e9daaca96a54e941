package c;

import org.jogamp.vecmath.Matrix4d;

/** A 4x4 matrix in double precision. */
public class r extends Matrix4d {
	public r() {
		super();
	}

	public r(Matrix4d m) {
		super(m);
	}
}
