package unnamed;

/** What a view tells its listeners of. */
public enum ViewEventKind {
    SELECTION_CHANGED
}
