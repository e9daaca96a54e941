package unnamed;

/**
 * What a change event tells.
 */
public enum ChangeType {
    SELECTION_CHANGED, VALUE_CHANGED
}
