package unnamed;

/** What a view tells its listeners of. */
public enum ViewEventKind {
    SELECTION_CHANGED, EVT_TYPE_MOUSE_ENTER, EVT_TYPE_MOUSE_LEAVE
}
