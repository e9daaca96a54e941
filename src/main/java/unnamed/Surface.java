package unnamed;

/** A surface that a shape measures points and boxes against. */
public interface Surface {

    /** Whether the surface is well defined (its points span it). */
    boolean isValid();

    /** Same as {@link #isValid()}. */
    default boolean isReady() {
        // This follows isValid unless an implementation overrides it.
        return isValid();
    }

    /** Distance from the point to the surface. */
    double distance(double x, double y, double z);

    /** The name of the surface's material; none by default. */
    default String getName() {
        // Empty text, never null, when a surface names no material.
        return "";
    }

    /** Whether the surface passes through the box. */
    boolean intersects(Orientation bounds);
}
