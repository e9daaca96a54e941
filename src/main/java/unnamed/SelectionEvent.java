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
}
