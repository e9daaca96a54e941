package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of a project frame's time entries; they are changed through the window's buttons, not in the cells. */
public class EntryTableModel extends DefaultTableModel {
    private static final long serialVersionUID = 1L;

    final ProjectFrame frame;

    public EntryTableModel(ProjectFrame frame, Object[][] rows, Object[] columns) {
        super(rows, columns);
        this.frame = frame;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
