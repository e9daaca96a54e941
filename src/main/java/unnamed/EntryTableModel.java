package unnamed;

/** The rows of a project frame's time entries; they are changed through the window's buttons, not in the cells. */
public class EntryTableModel extends ObjectTableModel {
    private static final long serialVersionUID = 1L;

    public EntryTableModel(ProjectFrame frame, Object[][] rows, Object[] columns) {
        // ObjectTableModel holds the rows and columns, with the frame as owner.
        super(frame, rows, columns);
    }
}
