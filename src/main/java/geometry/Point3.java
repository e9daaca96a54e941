/*
 * A double-precision direction that also counts as a Surface, using getters inherited from
 * Tuple3d.
 */
package geometry;

import org.jogamp.vecmath.*;

public class Point3 extends Vector3d implements Surface {
	public Point3(double a, double b, double c) {
		super(a, b, c);
	}

	public Point3(double[] a) {
		super(a);
	}

	public Point3(Tuple3f a) {
		super(a);
	}

	public Point3(Tuple3d a) {
		super(a);
	}

	public Point3() {
		super();
	}
}
