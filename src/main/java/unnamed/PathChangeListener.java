package unnamed;

import java.util.EventListener;

/** Is told when the path of a {@link PathPickerPanel} changes. */
public interface PathChangeListener extends EventListener {

    /**
     * The event's source is the panel whose path changed.
     */
    void pathChanged(PathChangeEvent event);
}
