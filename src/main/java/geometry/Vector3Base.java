package geometry;

/** A three-component direction, read through its components. */
public interface Vector3Base {
	/**
	 * Satisfied by the Vector3d getters in the classes that implement it.
	 */
	double getX();

	double getY();

	double getZ();
}
