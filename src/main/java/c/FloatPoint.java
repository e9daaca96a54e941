/*
 * Builds single-precision points from three floats or a tuple; a double tuple's components are
 * narrowed to float.
 */
package c;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

import geometry.Point33;

/** A point in single precision. */
public class FloatPoint extends Point33 {
	public FloatPoint(float x, float y, float z) {
		super(x, y, z);
	}

	public FloatPoint(Tuple3f t) {
		super(t);
	}

	public FloatPoint(Tuple3d t) {
		super(t);
	}
}
