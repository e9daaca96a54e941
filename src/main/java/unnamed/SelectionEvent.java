package unnamed;

import java.util.EventObject;

/**
 * Tells that a binding was selected: its value is the selected value.
 */
public class SelectionEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final Binding target;

    public SelectionEvent(Object source, Binding target) {
        super(source);
        this.target = target;
    }

    public Binding getTarget() {
        return target;
    }

    /**
     * Named values beside the target; putting a name twice keeps the last value.
     */
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    /** The value the event carries under <code>name</code>, or null. */
    public Object get(String name) {
        // Null both for a name never put and for one put with null.
        return values.get(name);
    }

    public void put(String name, Object value) {
        values.put(name, value);
    }
}
