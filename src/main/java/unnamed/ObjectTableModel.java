package unnamed;

import javax.swing.JFrame;
import javax.swing.table.DefaultTableModel;

/**
 * The rows of an editor window's table; its cells are changed by the window's own dialogs, not typed in.
 */
public class ObjectTableModel extends DefaultTableModel {
    private static final long serialVersionUID = 1L;
    final JFrame owner;

    public ObjectTableModel(JFrame owner, Object[][] data, Object[] columnNames) {
        super(data, columnNames);
        this.owner = owner;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // No cell takes typed input. Values change only through setValueAt called from code.
        return false;
    }
}
