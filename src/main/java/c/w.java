package c;

import org.jogamp.vecmath.Vector3d;

/** A 3D vector in double precision. */
public class w extends Vector3d {
	public w() {
		super();
	}

	public w(double x, double y, double z) {
		super(x, y, z);
	}
}
