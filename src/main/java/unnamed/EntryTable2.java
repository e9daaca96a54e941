package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The table of an entry picker's linked entries: one row is selected at a time. */
public class EntryTable2 extends JTable {
    private static final long serialVersionUID = 1L;

    /**
     * Package-visible so code in this package can reach the owning picker from the table.
     */
    final EntryPickerFrame frame;

    public EntryTable2(EntryPickerFrame frame, TableModel model) {
        super(model);
        this.frame = frame;
        // Single selection, so the picker's actions work on at most one row.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
}
