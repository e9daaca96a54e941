package app.bundle;

/**
 * Which way up a rendered page is stored: not known, as taken, or turned.
 */
public enum Orientation {
    UNDEFINED,
    NORMAL,
    /**
     * The number in each ROTATED name is the turn in degrees.
     */
    ROTATED_90,
    ROTATED_180,
    ROTATED_270
}
