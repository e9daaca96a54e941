package unnamed;

/** How large a marker is drawn. */
public enum MarkerSize {
    /**
     * The two sizes a marker can be drawn at.
     */
    SMALL, LARGE
}
