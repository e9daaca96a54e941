package unnamed;

/**
 * The state of a shared file against the entry imported from it.
 */
public enum FileStatus {
    UNDEFINED, NEW, OUTDATED, UP_TO_DATE, DELETED, ERROR;

    /** The place of this status in a count by status. */
    public int getIndex() {
        // The ordinal, so reordering the constants moves every count.
        return ordinal();
    }

    /** Same as {@link #getIndex()}. */
    public int index() {
        return getIndex();
    }
}
