package unnamed;

/**
 * The directions a view's camera moves in, as steps along its x, y and z axes.
 */
public enum MoveDirection {
    /**
     * Each direction is one unit along one axis. Up is +y and forward is -z.
     */
    MOVE_LEFT(-1, 0, 0), MOVE_RIGHT(1, 0, 0), MOVE_UP(0, 1, 0), MOVE_DOWN(0, -1, 0), MOVE_FORWARD(0, 0, -1),
    MOVE_BACKWARD(0, 0, 1);

    final int dx;
    final int dy;
    final int dz;

    MoveDirection(int dx, int dy, int dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }
}
