package unnamed;

import java.util.EventObject;

/** Tells that the path a {@link PathPickerPanel} (the source) shows has changed. */
public class PathChangeEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    /**
     * Listeners get the panel back through getSource.
     */
    public PathChangeEvent(PathPickerPanel source) {
        super(source);
    }
}
