package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.RowFilter;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXTable;

/**
 * A table of entries with named columns (an entry's value in a column is its attribute of that name),
 * sorted by clicking a header and kept to the rows its filter expression matches.
 */
public class SortableTable extends JXTable implements FilterListener {

    private static final long serialVersionUID = 1L;

    /**
     * Static, so one flag is shared by every table.
     */
    private static boolean marked;

    private final String[] columns;
    /**
     * Filled only through setRows; the model of the column constructor reads it on every call.
     */
    private final List<Origin> rows = new ArrayList<>();

    /** A table of <code>model</code>'s rows, shown in <code>owner</code>; its columns are the model's. */
    public SortableTable(java.awt.Component owner, javax.swing.table.TableModel model) {
        // The column names are copied from the model once, so later changes to the model's columns
        // don't show here.
        super(model);
        columns = new String[model.getColumnCount()];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = model.getColumnName(i);
        }
    }

    public SortableTable(String[] columns) {
        this.columns = columns;
        setModel(new AbstractTableModel() {
            private static final long serialVersionUID = 1L;

            @Override
            public int getRowCount() {
                return rows.size();
            }

            @Override
            public int getColumnCount() {
                return SortableTable.this.columns.length;
            }

            @Override
            public String getColumnName(int column) {
                return SortableTable.this.columns[column];
            }

            @Override
            public Object getValueAt(int row, int column) {
                return rows.get(row).getAttribute(SortableTable.this.columns[column]);
            }
        });
    }

    /** Whether a table was marked as one of the database (its tabs then mark the checks). */
    public static boolean isMarked() {
        return marked;
    }

    public static void setMarked(boolean value) {
        marked = value;
    }

    /** Shows <code>entries</code>, one a row. */
    public void setRows(List<Origin> entries) {
        // Copies the entries, so later changes to the caller's list don't show until setRows is
        // called again.
        rows.clear();
        rows.addAll(entries);
        ((AbstractTableModel) getModel()).fireTableDataChanged();
    }

    /** Keeps to the rows <code>expression</code> matches (by the cell of the column a condition names); all for null. */
    public void setFilter(Group expression) {
        if (expression == null) {
            setRowFilter(null);
            return;
        }
        setRowFilter(new RowFilter<Object, Object>() {
            @Override
            public boolean include(Entry<? extends Object, ? extends Object> row) {
                // A name that matches a column reads that cell. Any other name reads every cell
                // joined, each followed by a space: cells "a" and "b" give "a b ".
                return expression.matches(name -> {
                    // Indexes are model columns, as RowFilter entries count them.
                    for (int i = 0; i < columns.length; i++) {
                        if (columns[i].equals(name)) {
                            return row.getStringValue(i);
                        }
                    }
                    StringBuilder text = new StringBuilder();
                    for (int i = 0; i < row.getValueCount(); i++) {
                        text.append(row.getStringValue(i)).append(' ');
                    }
                    return text.toString();
                });
            }
        });
    }

    @Override
    public void filtersChanged(FilterEvent event) {
        setFilter(event.getExpression());
    }

    @Override
    public void filtersReset(FilterEvent event) {
        // A reset shows every row again.
        setFilter(null);
    }
}
