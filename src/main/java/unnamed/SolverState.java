/*
 * Plain mutable holder grouping a vector, points, values, counts and a listener, constructed only
 * within this package.
 */
package unnamed;

import geometry.Point3;
import geometry.Vector3;

public class SolverState {
	public Vector3 config;
	public Point3[]entries;
	public int count;
	public double[] values;
	public int size;
	/**
	 * Starts null; nothing here assigns it.
	 */
	public Orientation listener = null;
	SolverState() {
	}
}
