/*
 * An empty marker interface that Point32 and Point33 both carry.
 */
package geometry;

public interface GeoPoint {
}
