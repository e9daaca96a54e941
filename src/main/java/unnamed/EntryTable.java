package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The table of a project frame's time entries: one row is selected at a time. */
public class EntryTable extends JTable {
    private static final long serialVersionUID = 1L;

    /**
     * Package-visible so code in this package can reach the owning frame from the table.
     */
    final ProjectFrame frame;

    public EntryTable(ProjectFrame frame, TableModel model) {
        super(model);
        this.frame = frame;
        // Single selection, so the frame's actions work on at most one row.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
}
