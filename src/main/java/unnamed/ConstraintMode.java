package unnamed;

/**
 * Whether a shape's points are kept or left out.
 */
public enum ConstraintMode {
    INCLUDE,
    EXCLUDE
}
