/*
 * An empty marker interface that Vector3 carries.
 */
package geometry;

public interface Vector {
}
