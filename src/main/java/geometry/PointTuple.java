package geometry;

/** A three-component single-precision point, read through its components. */
public interface PointTuple {
	/**
	 * Point33 satisfies these through the float getters of Point3f.
	 */
	float getX();

	float getY();

	float getZ();
}
