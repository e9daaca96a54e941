/*
 * An empty marker interface that Matrix4 carries.
 */
package geometry;

public interface Matrix3Interface {
}
