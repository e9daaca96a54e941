package unnamed;

/**
 * The properties that every shape has.
 */
public enum Property implements Column {
    /**
     * As a Column, each constant can key a shape's values.
     */
    AREA,
    RADIUS
}
