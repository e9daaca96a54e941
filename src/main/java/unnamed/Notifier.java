package unnamed;

/**
 * Tells of changes to a project's items; each change is logged and counted.
 */
public class Notifier {

    private int changes;

    /** Tells of a change in the view. */
    public void fireChange(ChangeKind kind, DocumentView view, boolean undoable, Object item) {
        // Counted once per call whatever the kind. Only the kind and the item reach the log.
        changes++;
        Log.logger.debug(kind + ": " + item);
    }

    /** Records a change of the document. */
    public void record(ChangeKind kind, Document2 document, boolean undoable, Object item) {
        // Counted in the same total as fireChange.
        changes++;
        Log.logger.debug(kind + ": " + item);
    }

    /** The number of changes told of. */
    public int getChangeCount() {
        return changes;
    }

    /** Tells of a change of the items in the view. */
    public void notify(ChangeKind kind, DocumentView view, boolean undoable) {
        // Every overload ends in fireChange, so each call adds exactly one to the count.
        fireChange(kind, view, undoable, null);
    }

    /** Same as {@link #fireChange}. */
    public void notify(ChangeKind kind, DocumentView view, boolean undoable, Object item) {
        fireChange(kind, view, undoable, item);
    }
}
