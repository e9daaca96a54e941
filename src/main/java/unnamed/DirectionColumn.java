package unnamed;

/** The table columns of a shape's axes: the x, y and z components of its x, y and z axis. */
public enum DirectionColumn implements Column {
    /**
     * Grouped by axis: the three components of the x axis come first, then y, then z.
     */
    DIR_X_X, DIR_X_Y, DIR_X_Z, DIR_Y_X, DIR_Y_Y, DIR_Y_Z, DIR_Z_X, DIR_Z_Y, DIR_Z_Z
}
