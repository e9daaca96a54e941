package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of a scene's nodes in its properties dialog; they are edited through the dialog, not in the cells. */
public class SceneTableModel extends DefaultTableModel {
    private static final long serialVersionUID = 1L;

    final ScenePropertiesDialog dialog;

    public SceneTableModel(ScenePropertiesDialog dialog, Object[][] rows, Object[] columns) {
        super(rows, columns);
        this.dialog = dialog;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // No cell is editable in any row or column; changes go through the dialog.
        return false;
    }
}
