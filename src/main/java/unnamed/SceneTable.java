package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The table of a scene's nodes in its properties dialog: one row is selected at a time. */
public class SceneTable extends JTable {
    private static final long serialVersionUID = 1L;

    final ScenePropertiesDialog dialog;

    public SceneTable(ScenePropertiesDialog dialog, TableModel model) {
        super(model);
        this.dialog = dialog;
        // The dialog acts on one node at a time.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
}
