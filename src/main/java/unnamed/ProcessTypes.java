package unnamed;

/** The processes a shared document's status belongs to: its subscription, or its validation. */
public enum ProcessTypes {
    /**
     * Renaming a constant changes its name() and what valueOf() accepts.
     */
    Subscriptions, ValidationProcess
}
