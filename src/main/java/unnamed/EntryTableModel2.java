package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of an entry picker's linked entries; they are changed through the window's buttons, not in the cells. */
public class EntryTableModel2 extends DefaultTableModel {
    private static final long serialVersionUID = 1L;

    final EntryPickerFrame frame;

    public EntryTableModel2(EntryPickerFrame frame, Object[][] rows, Object[] columns) {
        super(rows, columns);
        this.frame = frame;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
