package unnamed;

import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;

import org.jdesktop.swingx.JXTable;

/**
 * A table of tree nodes (as a project list): one row a node, drawn by a path renderer, keeping to the
 * rows its filter panel's expression matches.
 */
public class TreeTable extends JXTable implements FilterListener {

    private static final long serialVersionUID = 1L;

    /** The filter conditions of a project list: none, only the free text. */
    public static final String[] DEFAULT_PROPERTY = new String[0];

    public TreeTable(FileTreeModel model, PathTreeRenderer renderer, int rowHeight) {
        super(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setTreeCellRenderer(renderer);
        setRowHeight(rowHeight);
    }

    public void setTreeTableModel(FileTreeModel model) {
        setModel(model);
    }

    /** Draws the first column's nodes with <code>renderer</code>. */
    public void setTreeCellRenderer(PathTreeRenderer renderer) {
        if (getColumnCount() > 0) {
            getColumnModel().getColumn(0).setCellRenderer(renderer);
        }
    }

    /** Sets the widths of the columns named in <code>options</code> (name=width in pixels). */
    public void bind(Properties2 options) {
        for (int i = 0; i < getColumnCount(); i++) {
            Object width = options.get(getModel().getColumnName(convertColumnIndexToModel(i)));
            if (width != null) {
                getColumnModel().getColumn(i).setPreferredWidth(Integer.parseInt(width.toString().trim()));
            }
        }
    }

    /** Selects the row of <code>selection</code>; clears the selection for none. */
    public void select(ProjectSelection selection) {
        int row = selection.getRow() < 0 ? -1 : convertRowIndexToView(selection.getRow());
        if (row < 0) {
            clearSelection();
        } else {
            setRowSelectionInterval(row, row);
            scrollRowToVisible(row);
        }
    }

    /** The node of the selected row, or null. */
    public TreeNode getSelectedNode() {
        int row = getSelectedRow();
        if (row < 0) {
            return null;
        }
        Object part = ((FileTreeModel) getModel()).getPart(convertRowIndexToModel(row));
        return part instanceof TreeNode ? (TreeNode) part : null;
    }

    /** Keeps to the rows whose node label (or text) the filter expression matches; every row when there is none. */
    @Override
    public void filtersChanged(FilterEvent event) {
        Group expression = event.getExpression();
        if (expression == null) {
            setRowFilter(null);
            return;
        }
        setRowFilter(new RowFilter<Object, Object>() {
            @Override
            public boolean include(Entry<? extends Object, ? extends Object> row) {
                Object value = row.getValue(0);
                String text = value instanceof TreeNode ? ((TreeNode) value).getLabel() : row.getStringValue(0);
                return expression.matches(name -> text);
            }
        });
    }

    @Override
    public void filtersReset(FilterEvent event) {
        setRowFilter(null);
    }
}
