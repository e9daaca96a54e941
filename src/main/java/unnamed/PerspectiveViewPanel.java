package unnamed;

import java.awt.Window;

/**
 * The perspective view of a window, drawn again when the application asks it to.
 */
public class PerspectiveViewPanel extends PerspectiveView implements ViewListener {

    private static final long serialVersionUID = 1L;

    private final Window owner;
    private final AppContext3 session;
    private final UpdateMode updateMode;

    public PerspectiveViewPanel(Window owner, AppContext3 session, UpdateMode updateMode, boolean shared, Model model) {
        this.owner = owner;
        this.session = session;
        this.updateMode = updateMode;
    }

    @Override
    public void viewChanged() {
        // The flag passed to refresh is true only in automatic update mode.
        getViewState().refresh(updateMode == UpdateMode.AUTOMATIC);
    }
}
