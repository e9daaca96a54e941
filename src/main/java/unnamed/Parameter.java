package unnamed;

/** The table columns of a planar shape: its centre, its two side lengths and its axes. */
public enum Parameter implements Column {
    /**
     * Three centre values, two lengths, then three axes of three components each: 14 columns.
     */
    CENTER_X, CENTER_Y, CENTER_Z, LENGTH_U, LENGTH_V, DIR_X_X, DIR_X_Y, DIR_X_Z, DIR_Y_X, DIR_Y_Y, DIR_Y_Z, DIR_Z_X,
    DIR_Z_Y, DIR_Z_Z
}
