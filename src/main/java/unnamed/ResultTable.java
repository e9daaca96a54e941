package unnamed;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * The table of an editor window, of which one cell at a time is chosen.
 */
public class ResultTable extends JTable {
    private static final long serialVersionUID = 1L;
    final JFrame owner;

    public ResultTable(JFrame owner, TableModel model) {
        super(model);
        this.owner = owner;
        // Single selection together with cell selection means at most one cell, not a row, is
        // chosen at a time.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setCellSelectionEnabled(true);
    }
}
