package unnamed;

import java.util.EventObject;

/**
 * Tells that a value changed; a listener that has dealt with it may consume it.
 */
public class ChangeEvent2 extends EventObject {

    private static final long serialVersionUID = 1L;

    /**
     * Starts unconsumed; once consumed it cannot be reset.
     */
    private boolean consumed;
    private final ChangeType type;
    private final Object value;
    private final boolean intermediate;

    public ChangeEvent2(Object source) {
        // A plain event is a value change whose value is its own source.
        this(source, ChangeType.VALUE_CHANGED, source);
    }

    /** A change of <code>type</code> whose new value is <code>value</code>. */
    public ChangeEvent2(Object source, ChangeType type, Object value) {
        this(source, type, value, false);
    }

    /** As above; <code>intermediate</code> for a step of a change still going on (as while dragging). */
    public ChangeEvent2(Object source, ChangeType type, Object value, boolean intermediate) {
        super(source);
        this.type = type;
        this.value = value;
        this.intermediate = intermediate;
    }

    public ChangeType getType() {
        return type;
    }

    /** The item whose data changed: the value, when it is one. */
    public Item2 getItem() {
        // Null when the value is not an Item2, including when it is null.
        return value instanceof Item2 ? (Item2) value : null;
    }

    public Object getValue() {
        return value;
    }

    public boolean isIntermediate() {
        return intermediate;
    }

    public boolean isConsumed() {
        return consumed;
    }

    public void consume() {
        consumed = true;
    }
}
