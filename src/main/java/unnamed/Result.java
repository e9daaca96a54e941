package unnamed;

/** How a step of the script parser ended. */
public enum Result {
    /**
     * Adding a constant changes what every switch over Result has to cover.
     */
    SUCCESS, FAILED, UNHANDLED, STEP_IN
}
