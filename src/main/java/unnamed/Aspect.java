package unnamed;

/** The table columns of a polygon: its area, its parts, its number of points and its point table. */
public enum Aspect implements Column {
    /**
     * Each constant's ordinal follows this order; reordering changes the ordinals.
     */
    AREA, COMPONENTS, NUM_POINTS, VERTEX_TABLE
}
