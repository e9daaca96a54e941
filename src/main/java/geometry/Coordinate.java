package geometry;

/** A position that reads as a point or as a direction from the origin. */
public interface Coordinate {
	/**
	 * The shown implementations return new objects, so changing the result leaves the source
	 * unchanged.
	 */
	Point32 toPoint();

	Vector3 toVector();
}
