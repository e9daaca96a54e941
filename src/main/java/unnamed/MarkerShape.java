package unnamed;

/**
 * The shapes of markers: a filled square, or a ring around it.
 */
public enum MarkerShape {
    /**
     * A filled square.
     */
    PRIMARY,
    /**
     * A ring drawn around the square.
     */
    SECONDARY
}
