package geometry;

import org.jogamp.vecmath.Point3d;

/** A position that reads as a point or as a direction from the origin. */
public class Coordinate extends Point3d {
	public Point32 toPoint() {
		return new Point32(this);
	}

	public Vector3 toVector() {
		return new Vector3(this);
	}
}
