package unnamed;

/**
 * Sizes that shapes keep to.
 */
public class Config4 {

    /** The smallest size a shape may have. */
    public static double minimumSize = 0.001;

    /** The half thickness of the shell around a shape's surface in which points count as on it. */
    public static double shellThickness = 0.01;
}
