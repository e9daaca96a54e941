package unnamed;

import javax.swing.JTable;

/** Holds one of a project's tables: the data source it shows and the table that shows it. */
public class ModelHolder {
    private final DataSource dataSource;
    /**
     * Null until setTable is called; the data source is fixed when the holder is made.
     */
    private JTable table;

    public ModelHolder(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public JTable getTable() {
        return table;
    }

    public void setTable(JTable table) {
        this.table = table;
    }
}
