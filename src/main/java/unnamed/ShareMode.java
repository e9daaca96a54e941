package unnamed;

/** What a user of the shared folders does: shares documents, or validates those of others. */
public enum ShareMode {
    /**
     * USER shares its own documents; VALIDATION validates the documents others share.
     */
    USER, VALIDATION
}
