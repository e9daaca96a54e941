/*
 * A single-precision point that bounds take in; Tuple3f already supplies PointTuple's float
 * getters.
 */
package geometry;

import org.jogamp.vecmath.*;

public class Point33 extends Point3f implements geom.PointListener, PointTuple, GeoPoint {
	public Point33(float a, float b, float c) {
		super(a, b, c);
	}

	public Point33(float[] a) {
		super(a);
	}

	public Point33(Tuple3f a) {
		super(a);
	}

	public Point33(Tuple3d a) {
		super(a);
	}

	public Point33() {
		super();
	}
}
