package unnamed;

/**
 * The sides a view's camera can face the scene from.
 */
public enum FaceDirection {
    /**
     * The order sets FaceToggleListener's cycle: FRONT, RIGHT, UP, then FRONT again.
     */
    FRONT, RIGHT, UP
}
