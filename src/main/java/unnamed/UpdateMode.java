package unnamed;

/**
 * When a view draws again: on request only, or on every change.
 */
public enum UpdateMode {
    MANUAL, AUTOMATIC
}
