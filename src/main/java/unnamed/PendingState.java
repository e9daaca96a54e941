package unnamed;

/** The validation states written in a shared document's status text. */
public enum PendingState {
    /**
     * The names are mixed case, so name() and valueOf match the status text exactly as written.
     */
    Pending, Refused, Validated
}
