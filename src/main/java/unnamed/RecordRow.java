package unnamed;

/**
 * A record of a scene node: its number, its text, the node it points at, the object it is about, when it starts and
 * ends, and whether its object was moved away from where its parent put it.
 */
public class RecordRow {
    private final String number;
    private final String text;
    /**
     * May be null.
     */
    private final Account2 node;
    private final Category3 object;
    private final long start;
    private final long end;
    /**
     * The only field that can change after the row is made.
     */
    private boolean moved;

    /**
     * The start and end times are milliseconds. The record does not check that start comes before
     * end.
     */
    public RecordRow(String number, String text, Account2 node, Category3 object, long start, long end) {
        this.number = number;
        this.text = text;
        this.node = node;
        this.object = object;
        this.start = start;
        this.end = end;
    }

    /** Its number. */
    public String getNumber() {
        return number;
    }

    /** Its text. */
    public String getText() {
        return text;
    }

    /** The node it points at, or null. */
    public Account2 getNode() {
        return node;
    }

    /** The object it is about. */
    public Category3 getObject() {
        return object;
    }

    /** When it starts, in milliseconds. */
    public long getStart() {
        return start;
    }

    /** When it ends, in milliseconds. */
    public long getEnd() {
        return end;
    }

    public boolean isMoved() {
        return moved;
    }

    public void setMoved(boolean moved) {
        this.moved = moved;
    }
}
