package geom;

import geometry.Range;

/** A point in a plane, such as a screen position. */
public class PlanarPoint extends Range {
	public PlanarPoint(double x, double y) {
		// x and y are held in double precision, as in Point2d.
		super(x, y);
	}
}
