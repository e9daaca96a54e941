package unnamed;

/**
 * What the user asked to do with a shared file: take it in, update from it, or ignore it.
 */
public enum ActionType2 {
    SUBSCRIBE, UPDATE, IGNORE,
    // the steps of a shared document's life and of its validation
    CREATION, MODIFICATION, DELETION, ASK_FOR_VALIDATION, VALIDATION, REFUSAL, REFUSAL_IS_SENT, FINALIZE_VALIDATION,
    FINALIZE_REFUSAL
}
