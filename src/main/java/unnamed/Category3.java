package unnamed;

/**
 * An object of a scene that can be selected and placed: an item, a curve, an entry of items.
 */
public interface Category3 {

    String getName();

    long getId();

    /** The text it is shown by. */
    String getTitle();

    /** Moves it to <code>location</code>. */
    void setLocation(geometry.Point32 location);

    /** Its orientation in the scene. */
    Orientation getOrientation();

    /** What <code>reference</code> names in it, or null. */
    Object resolve(String reference);

    /** The settings the object is placed with. */
    Properties2 getProperties();

    /** The object's placement in the scene. */
    geometry.Matrix3 getWorldMatrix();

    /** The object's placement in its group. */
    geometry.Matrix3 getLocalMatrix();

    /** Brings the object's placement up to date, moved by <code>offset</code>. */
    void update(geometry.Point32 offset);

    /** Places the object by <code>transform</code> with <code>properties</code>, in the given axes and rotation. */
    void applyTransform(geometry.Matrix4 transform, Properties2 properties, boolean x, boolean y, boolean z,
            boolean rotate);

    /** Where the object stands in the scene: the translation of its placement. */
    default Geometry2.Vector3 getPosition() {
        geometry.Matrix3 world = getWorldMatrix();
        // The position is the translation column of the world matrix, m03, m13 and m23 as x, y and
        // z in scene coordinates.
        return new Geometry2.Vector3(world.m03, world.m13, world.m23);
    }
}
