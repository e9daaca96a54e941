package unnamed;

import javax.swing.JFrame;

/**
 * The table controller of a window that lists all entries of the project.
 */
public class WindowController extends PlayerContext implements AppListener {

    private JFrame frame;

    public WindowController(AppContext3 session, JFrame window) {
        // The window goes to the parent; frame is only set later, through setWindow.
        super(session, window, null);
    }

    public void setWindow(JFrame frame) {
        this.frame = frame;
    }

    /** Lists the entries of the opened project. */
    @Override
    public void projectOpened(Project project) {
        setStore(project.getStore());
        // Without a table only the store changes; otherwise the table's model must be a
        // FileTreeModel, or the cast fails.
        if (getTable() != null) {
            ((FileTreeModel) getTable().getModel()).reload();
        }
    }
}
