package unnamed;

import java.util.EventObject;

/** Tells that something of a view changed; its source is what it changed to (as the item selected). */
public class ViewEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final ViewEventKind kind;

    /**
     * EventObject rejects a null source, so every event needs one.
     */
    public ViewEvent(Object source, ViewEventKind kind) {
        super(source);
        this.kind = kind;
    }

    public ViewEventKind getViewKind() {
        return kind;
    }

    /** Same as {@link #getViewKind()}. */
    public ViewEventKind getType() {
        // Both getters return the same kind; either can be used.
        return getViewKind();
    }
}
