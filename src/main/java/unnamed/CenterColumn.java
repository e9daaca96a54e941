package unnamed;

/** The table columns of a shape's centre. */
public enum CenterColumn implements Column {
    /**
     * Columns in x, y, z order.
     */
    CENTER_X, CENTER_Y, CENTER_Z
}
