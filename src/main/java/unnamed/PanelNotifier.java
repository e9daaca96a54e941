package unnamed;

import java.util.EventObject;

/** Tells the listeners of a {@link TransformPanel} that it changed. */
public class PanelNotifier extends EventObject {

    private static final long serialVersionUID = 1L;

    /**
     * Listeners can get the panel back through getSource.
     */
    public PanelNotifier(TransformPanel source) {
        super(source);
    }
}
