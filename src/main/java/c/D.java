package c;

import org.jogamp.vecmath.Tuple2f;
import org.jogamp.vecmath.Vector2f;

/** A 2D direction in single precision. */
public class D extends Vector2f {
	public D(float x, float y) {
		super(x, y);
	}

	public D(Tuple2f t) {
		super(t);
	}
}
