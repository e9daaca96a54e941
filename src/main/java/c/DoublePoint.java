/*
 * Builds double-precision points from three values or from a vecmath tuple of either precision,
 * float parts widened to double.
 */
package c;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

import geometry.Point32;

/** A point in double precision. */
public class DoublePoint extends Point32 {
	public DoublePoint(double x, double y, double z) {
		super(x, y, z);
	}

	public DoublePoint(Tuple3d t) {
		super(t);
	}

	public DoublePoint(Tuple3f t) {
		super(t.x, t.y, t.z);
	}
}
