package unnamed;

/**
 * Where an item of a list comes from.
 */
public enum ItemType {
    /** Made by the user in the list's dialog. */
    USER_DEFINED
}
