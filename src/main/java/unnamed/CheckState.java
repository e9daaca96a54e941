package unnamed;

/**
 * The states a detection goes through.
 */
public enum CheckState {
    /**
     * A detection is ONGOING until it ends in one of the DONE states.
     */
    ONGOING,
    DONE_SUCCESS,
    DONE_FAIL
}
