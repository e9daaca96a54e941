package unnamed;

/**
 * Makes shape descriptors.
 */
public class Descriptors {

    /** A descriptor of shape kind <code>kind</code> (3: a unit sphere). */
    public static ShapeDescriptor create(int kind) {
        // Each call makes a new descriptor, and kind is not checked here.
        return new ShapeDescriptor(kind);
    }
}
