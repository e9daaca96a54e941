package unnamed;

/** What a view tells its listeners of. */
public enum ViewEventKind {
    SELECTION_CHANGED,
    /** The viewer's history of changes changed. */
    EVT_TYPE_HISTORY_CHANGE,
    /** The viewer's image is ready. */
    EVT_TYPE_IMAGE_OK,
    /** The viewer finished a task. */
    EVT_TYPE_FINISHED,
    /**
     * Sent when the pointer enters or leaves the view.
     */
    EVT_TYPE_MOUSE_ENTER, EVT_TYPE_MOUSE_LEAVE
}
