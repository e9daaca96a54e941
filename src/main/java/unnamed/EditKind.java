package unnamed;

/** What an edit of a shape's point table does: replaces the whole list, or selects a point. */
public enum EditKind {
    /**
     * An event of either kind still hands on its list together with the selected index.
     */
    FULL_LIST, SELECT_INDEX
}
