/*
 * A surface direction type read through Vector3Base's three double getters.
 */
package geometry;

public interface Surface extends Vector3Base {
}
