package c;

import org.jogamp.vecmath.Point3f;

/** A 3D point in single precision on a level plane: b() is its x, j() its z. */
public class x extends Point3f {
	public x() {
		super();
	}

	public x(float x, float y, float z) {
		super(x, y, z);
	}

	public float b() {
		return x;
	}

	public float j() {
		return z;
	}
}
