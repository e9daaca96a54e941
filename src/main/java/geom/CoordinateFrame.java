package geom;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;

/** A frame that coordinates are given in: the transform from it to the world. */
public class CoordinateFrame {
	/**
	 * Copied in and copied out, so neither the argument nor any caller can change it.
	 */
	private final Matrix4d toWorld;

	public CoordinateFrame(Matrix4f toWorld) {
		this.toWorld = new Matrix4d(toWorld);
	}

	public Matrix4d getToWorld() {
		return new Matrix4d(toWorld);
	}
}
