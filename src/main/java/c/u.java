package c;

import org.jogamp.vecmath.Point2f;
import org.jogamp.vecmath.Tuple2f;

/** A 2D point in single precision (pixel coordinates): b() is its x, c() its y. */
public class u extends Point2f {
	public u() {
		super();
	}

	public u(float x, float y) {
		super(x, y);
	}

	public u(Tuple2f t) {
		super(t);
	}

	public float b() {
		return x;
	}

	public float c() {
		return y;
	}
}
