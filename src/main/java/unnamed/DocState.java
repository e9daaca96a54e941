package unnamed;

/** Where a shared document stands in its validation. */
public enum DocState {
    /**
     * name() and valueOf use these exact spellings, so renaming a constant changes any stored
     * text.
     */
    UDEFINED, ERROR, PENDING, REFUSED, VALIDATED
}
