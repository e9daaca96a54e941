package unnamed;

/**
 * Whether a shape's points are kept or left out.
 */
public enum ConstraintMode {
    /**
     * Keeps the points inside the shape.
     */
    INCLUDE,
    /**
     * Keeps only the points outside the shape.
     */
    EXCLUDE,
    /** Keeps the points inside the shape and leaves them out of the other shapes' search. */
    ISOLATE
}
