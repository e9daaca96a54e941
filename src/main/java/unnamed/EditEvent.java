package unnamed;

/** An edit of a shape's point table: its kind and the list it hands on. */
public class EditEvent {

    private final EditKind kind;
    private final EditList<?> list;

    public EditEvent(EditKind kind, EditList<?> list) {
        this.kind = kind;
        this.list = list;
    }

    public EditKind getKind() {
        return kind;
    }

    /** The selected point of the list. */
    public int getIndex() {
        // This is read from the list each time it is asked, and is -1 when no point is selected.
        return list.getIndex();
    }
}
