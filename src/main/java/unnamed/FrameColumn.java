package unnamed;

/** The table columns of a placed frame: the components of its axes and the size it spans. */
public enum FrameColumn implements Column {
    /**
     * The nine axis components, axis by axis, each x, y, z, then the three sizes.
     */
    DIR_X_X, DIR_X_Y, DIR_X_Z, DIR_Y_X, DIR_Y_Y, DIR_Y_Z, DIR_Z_X, DIR_Z_Y, DIR_Z_Z, WIDTH, DEPTH, HEIGHT
}
