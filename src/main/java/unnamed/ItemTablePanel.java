package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.table.TableColumnExt;

/**
 * The table of an item list: a row for each item, whose used flag, name, position and comment can be
 * changed in place where the item can be changed. The id and edit-mode columns are hidden until added.
 */
public class ItemTablePanel {

    /** The table's rows. */
    public class Rows extends AbstractTableModel {
        private static final long serialVersionUID = 1L;

        public int getRowCount() {
            return rows.size();
        }

        public int getColumnCount() {
            return Columns.COUNT;
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // These classes let the table give columns 0 and 7 checkboxes and columns 3 to 5
            // number editors.
            switch (column) {
            case 0:
            case 7:
                return Boolean.class;
            case 1:
                return Integer.class;
            case 3:
            case 4:
            case 5:
                return Double.class;
            default:
                return String.class;
            }
        }

        public Object getValueAt(int row, int column) {
            ColumnMeta item = rows.get(row);
            switch (column) {
            case 0:
                return item.active;
            case 1:
                return item.id;
            case 2:
                return item.name;
            case 3:
                return item.x;
            case 4:
                return item.y;
            case 5:
                return item.z;
            case 6:
                return item.comment;
            // Any column past 6 gives the edit-mode flag.
            default:
                return item.editable;
            }
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // An item that is not editable makes its whole row read-only; the id and edit-mode
            // columns are never editable.
            return rows.get(row).editable && column != Columns.idColumn.index()
                    && column != Columns.editModeColumn.index();
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            ColumnMeta item = rows.get(row);
            switch (column) {
            case 0:
                // The casts rely on getColumnClass, so editors hand back Boolean and Double.
                item.active = (Boolean) value;
                break;
            case 2:
                item.name = (String) value;
                break;
            case 3:
                item.x = (Double) value;
                break;
            case 4:
                item.y = (Double) value;
                break;
            case 5:
                item.z = (Double) value;
                break;
            case 6:
                item.comment = (String) value;
                break;
            default:
                // Other columns are ignored and fire no event.
                return;
            }
            fireTableCellUpdated(row, column);
        }

        /** The item of row <code>row</code>, or null when there is no such row. */
        public ColumnMeta get(int row) {
            // Out of range gives null rather than throwing.
            return row >= 0 && row < rows.size() ? rows.get(row) : null;
        }

        public void remove(int row) {
            // row is a model index; with sorting or filtering on, convert a view row first.
            rows.remove(row);
            fireTableRowsDeleted(row, row);
        }
    }

    /**
     * rows() hands out this list; changes made through it show only after reload.
     */
    private final List<ColumnMeta> rows = new ArrayList<>();
    private final Rows model = new Rows();
    private final JXTable table = new JXTable(model);

    public ItemTablePanel() {
        // Hidden once here; addColumn shows them again.
        table.getColumnExt(Columns.editModeColumn.index()).setVisible(false);
        table.getColumnExt(Columns.idColumn.index()).setVisible(false);
    }

    public JXTable table() {
        return table;
    }

    public Rows rowModel() {
        return model;
    }

    /** The rows, to remove one from. */
    public Rows actions() {
        return model;
    }

    public List<ColumnMeta> rows() {
        return rows;
    }

    /** Adds a row for <code>item</code>; a new item is numbered after the rows before it. */
    public void add(ColumnMeta item) {
        if (item.id == 0) {
            // Id 0 means not yet numbered: the third row added gets id 3.
            item.id = rows.size() + 1;
        }
        rows.add(item);
        // The event names the row just appended, the last index.
        model.fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    /** Shows the hidden column of model index <code>index</code>, in its place. */
    public void addColumn(int index) {
        // getColumns(true) includes hidden columns, so the hidden one can be found.
        for (TableColumn column : table.getColumns(true)) {
            if (column.getModelIndex() == index) {
                ((TableColumnExt) column).setVisible(true);
                // The target is capped at the last view column: with 4 columns shown, index 7
                // moves to place 3.
                table.getColumnModel().moveColumn(table.convertColumnIndexToView(index),
                        Math.min(index, table.getColumnCount() - 1));
            }
        }
    }

    /** Puts the columns in the order <code>order</code> (model indices); none keeps the order. */
    public void load(int[] order) {
        if (order == null) {
            return;
        }
        for (int i = 0; i < order.length; i++) {
            // Each move puts order[i] at place i. Every index in order must be visible, since a
            // hidden one converts to -1 and moveColumn throws.
            table.getColumnModel().moveColumn(table.convertColumnIndexToView(order[i]), i);
        }
    }

    /** The columns' order: their model indices from left to right. */
    public int[] values() {
        int[] order = new int[table.getColumnCount()];
        for (int i = 0; i < order.length; i++) {
            // Hidden columns are left out, so the saved order holds only visible ones.
            order[i] = table.convertColumnIndexToModel(i);
        }
        return order;
    }

    public void reload() {
        // For changes made to the rows list directly, which fire no event of their own.
        model.fireTableDataChanged();
    }
}
