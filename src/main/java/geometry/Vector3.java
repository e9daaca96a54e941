package geometry;

import org.jogamp.vecmath.*;

public class Vector3 extends Vector3d implements Direction, Vector {
	public Vector3(double a, double b, double c) {
		super(a, b, c);
	}

	public Vector3(double[] a) {
		super(a);
	}

	public Vector3(Tuple3f a) {
		super(a);
	}

	public Vector3(Tuple3d a) {
		super(a);
	}

	public Vector3() {
		super();
	}
}
