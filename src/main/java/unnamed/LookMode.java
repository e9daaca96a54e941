package unnamed;

/** How a view turns to an item it is asked to show: to look at it. */
public enum LookMode {
    /**
     * Turns the view to face the item asked for.
     */
    LOOKAT,
    /** Does not turn. */
    NOP
}
