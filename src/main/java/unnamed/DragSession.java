package unnamed;

/** The drag of a shape going on: the values it keeps. One at a time. */
public final class DragSession {

    private static final DragSession INSTANCE = new DragSession();

    private Object target;
    private DragState state = new DragState();

    private DragSession() {
    }

    public static DragSession instance() {
        return INSTANCE;
    }

    /** Begins a drag of <code>shape</code> in the mode; a drag of another shape starts its values afresh. */
    public void begin(TransformMode mode, Object option, Object shape, Object view) {
        // Compared by identity: beginning again on the same shape keeps its values.
        if (shape != target) {
            state = new DragState();
        }
        this.target = shape;
    }

    public DragState state() {
        return state;
    }

    /** Same as {@link #state()}. */
    public Properties2 properties() {
        // The same object, so changes through either are seen by both.
        return state();
    }
}
