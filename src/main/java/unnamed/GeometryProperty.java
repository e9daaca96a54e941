package unnamed;

/**
 * The properties of a shape's placement.
 */
public enum GeometryProperty implements Column {
    /**
     * The one constant, used as a column key as FrameColumn's are.
     */
    CENTER
}
