package geometry;

/** A colour with an alpha component. */
public class Color4 extends Color3 {
	public float w;

	public Color4(float r, float g, float b, float a) {
		super(r, g, b);
		w = a;
	}

	public Color4() {
		// Opaque black, with alpha in w set to 1.
		this(0.0F, 0.0F, 0.0F, 1.0F);
	}
}
