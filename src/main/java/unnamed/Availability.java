package unnamed;

/** Whether a button can be used. */
public enum Availability {
    ENABLED, DISABLED
}
