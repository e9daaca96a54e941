package unnamed;

/**
 * How an overlay of the map is shown.
 */
public enum Visibility {

    /** Shown. */
    SHOWN,
    /** Not shown. */
    HIDDEN,
    /** Shown as debugging marks it. */
    DEBUG
}
