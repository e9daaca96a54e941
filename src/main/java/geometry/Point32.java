/*
 * A double-precision point that reads back as a copied point or direction.
 */
package geometry;

import org.jogamp.vecmath.*;

public class Point32 extends Point3d implements GeoPoint, Coordinate {
	public Point32(double a, double b, double c) {
		super(a, b, c);
	}

	public Point32(double[] a) {
		super(a);
	}

	public Point32(Tuple3f a) {
		super(a);
	}

	public Point32(Tuple3d a) {
		super(a);
	}

	public Point32() {
		super();
	}

	/**
	 * count and mode are static: one value shared by all points, not kept per point.
	 */
	private static int count;
	private static int mode;

	public static int getCount() {
		return count;
	}

	public static void setCount(int value) {
		count = value;
	}

	public static int getMode() {
		return mode;
	}

	/**
	 * Both return new objects, so changing the result leaves this point as it is.
	 */
	public Point32 toPoint() {
		return new Point32(this);
	}

	public Vector3 toVector() {
		return new Vector3(this);
	}
}
