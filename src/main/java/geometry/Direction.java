/*
 * A direction type read through the three double getters of Vector3Base.
 */
package geometry;

public interface Direction extends Vector3Base {
}
