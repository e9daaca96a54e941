package unnamed;

/**
 * The projection of a three-dimensional view.
 */
public enum ProjectionType {
    /**
     * Code may rely on the order of these constants; add new ones at the end.
     */
    PERSPECTIVE, ORTHOGRAPHIC
}
