package c;

import org.jogamp.vecmath.Tuple4d;
import org.jogamp.vecmath.Vector4d;

/** A 4D vector in double precision. */
public class G extends Vector4d {
	public G(double x, double y, double z, double w) {
		super(x, y, z, w);
	}

	public G(Tuple4d t) {
		super(t);
	}
}
