package unnamed;

/**
 * An item of the scene that has a shape.
 */
public abstract class ShapeItem {

    /** When set, shapes also paint what helps debugging them. */
    public static boolean debugOverlay;
}
