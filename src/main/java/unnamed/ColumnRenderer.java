package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.TreeModel;

/** Draws a table's tree column: a row that holds parts shows the table's expanded icon, a leaf its collapsed one. */
public class ColumnRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;

    private final PrimaryTable table;

    public ColumnRenderer(PrimaryTable table) {
        this.table = table;
    }

    @Override
    public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focus, int row,
            int column) {
        // The call to super sets the text, colours and border for selection and focus. The icon is
        // set after it.
        super.getTableCellRendererComponent(t, value, selected, focus, row, column);
        boolean leaf = true;
        // A null value, or a model that is not a TreeModel, counts as a leaf and gets the
        // collapsed icon.
        if (table.getModel() instanceof TreeModel && value != null) {
            leaf = ((TreeModel) table.getModel()).isLeaf(value);
        }
        setIcon(leaf ? table.getCollapsedIcon() : table.getExpandedIcon());
        // The same component draws every cell, so the icon is set again on each call.
        return this;
    }
}
