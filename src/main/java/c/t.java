package c;

import org.jogamp.vecmath.Point2d;

/** A 2D point in double precision. */
public class t extends Point2d {
	public t() {
		super();
	}

	public t(double x, double y) {
		super(x, y);
	}
}
