/*
 * A colour of three float components, built from values, arrays, tuples or an AWT colour.
 */
package geometry;

import org.jogamp.vecmath.*;

public class Color3 extends Color3f {
	public Color3(float a, float b, float c) {
		super(a, b, c);
	}

	public Color3(float[] a) {
		super(a);
	}

	public Color3(Tuple3f a) {
		super(a);
	}

	public Color3(Tuple3d a) {
		super(a);
	}

	public Color3() {
		super();
	}

	/**
	 * Each 0 to 255 channel becomes 0 to 1, so red 128 gives about 0.502; the AWT colour's alpha
	 * is dropped.
	 */
	public Color3(java.awt.Color color) {
		super(color.getRed() / 255.0F, color.getGreen() / 255.0F, color.getBlue() / 255.0F);
	}
}
