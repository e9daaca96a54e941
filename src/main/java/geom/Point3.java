/*
 * A single-precision direction built from three floats or a tuple; a double tuple is narrowed to
 * float, losing precision.
 */
package geom;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3f;

/** A direction in single precision. */
public class Point3 extends Vector3f {
	public Point3() {
		super();
	}

	public Point3(float x, float y, float z) {
		super(x, y, z);
	}

	public Point3(Tuple3f t) {
		super(t);
	}

	public Point3(Tuple3d t) {
		super(t);
	}
}
