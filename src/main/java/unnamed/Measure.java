package unnamed;

/** The table columns of a thick polygon's measures, and its table of top points. */
public enum Measure implements Column {
    /**
     * TOP_VERTEX_TABLE is the table of top points, not a single measure.
     */
    HEIGHT, AREA, AREAUV, VOLUME, TOP_VERTEX_TABLE
}
