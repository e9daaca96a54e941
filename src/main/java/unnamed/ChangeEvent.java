package unnamed;

import java.util.EventObject;

/** Tells an application that one of its values changed. */
public class ChangeEvent extends EventObject {

    /**
     * A fixed version, as EventObject is serializable.
     */
    private static final long serialVersionUID = 1L;

    public ChangeEvent(Object source) {
        super(source);
    }
}
