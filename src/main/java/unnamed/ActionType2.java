package unnamed;

/**
 * What the user asked to do with a shared file: take it in, update from it, or ignore it.
 */
public enum ActionType2 {
    SUBSCRIBE, UPDATE, IGNORE
}
