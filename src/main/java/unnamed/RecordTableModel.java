package unnamed;

import javax.swing.table.DefaultTableModel;

/**
 * The rows of the table of a {@link RecordEditorPanel}.
 */
public class RecordTableModel extends DefaultTableModel {
    private static final long serialVersionUID = 1L;
    /**
     * Lets handlers of the table reach its panel. DefaultTableModel copies the rows into its own
     * vectors.
     */
    final RecordEditorPanel owner;

    public RecordTableModel(RecordEditorPanel owner, Object[][] data, Object[] columnNames) {
        super(data, columnNames);
        this.owner = owner;
    }
}
