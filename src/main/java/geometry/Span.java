package geometry;

/** The step, in pixels, from one point of a view to another. */
public class Span extends Vector2 {
	public Span(double a, double b) {
		// a becomes the x step and b the y step, both in pixels.
		super(a, b);
	}
}
