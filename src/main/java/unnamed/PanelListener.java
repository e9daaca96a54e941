package unnamed;

import java.util.EventListener;

/** Listens to the changes a {@link TransformPanel} tells of. */
public interface PanelListener extends EventListener {

    /**
     * The event's source is the TransformPanel that changed.
     */
    void panelChanged(PanelNotifier event);
}
