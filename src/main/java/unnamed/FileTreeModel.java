package unnamed;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The parts of a renderer as a table with named columns (one row a part) and as a tree (the renderer
 * holding its parts). A part's value in a column is its attribute of the column's name when it is an
 * entry, else the part itself in the first column.
 */
public class FileTreeModel extends AbstractTableModel implements TreeModel {

    private static final long serialVersionUID = 1L;

    private final Renderer renderer;
    private final String[] columns;

    /**
     * Empty unless the three-argument constructor sets it. That list is kept as given.
     */
    private java.util.List<String> tooltips = java.util.Collections.emptyList();

    /** A model of the columns <code>columns</code>, their headers telling <code>tooltips</code>. */
    public FileTreeModel(Renderer renderer, java.util.List<String> columns, java.util.List<String> tooltips) {
        this(renderer, columns.toArray(new String[0]));
        this.tooltips = tooltips;
    }

    public java.util.List<String> getTooltips() {
        return tooltips;
    }

    /**
     * The row of the tree node at <code>path</code> (which ends with its path in the tree and its label), else of the node
     * <code>otherwise</code> names (its label), else none (-1).
     */
    public ProjectSelection selectFor(java.nio.file.Path path, String otherwise) {
        for (int row = 0; row < getRowCount(); row++) {
            Object part = getPart(row);
            if (part instanceof TreeNode) {
                TreeNode node = (TreeNode) part;
                // && binds before ||, so a label equal to otherwise matches even when path is
                // null. The first matching row wins.
                if (path != null && path.endsWith(node.getPath().resolve(node.getLabel())) || node.getLabel().equals(otherwise)) {
                    return new ProjectSelection(row, node);
                }
            }
        }
        // Row -1 and no node when nothing matches.
        return new ProjectSelection(-1, null);
    }

    public FileTreeModel(Renderer renderer, String[] columns) {
        this.renderer = renderer;
        // A null array gives a model with no columns.
        this.columns = columns == null ? new String[0] : columns;
    }

    @Override
    public int getRowCount() {
        // Read from the renderer each time, so a change to its parts shows only once reload tells
        // the listeners.
        return renderer.getParts().size();
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int column) {
        return columns[column];
    }

    @Override
    public Object getValueAt(int row, int column) {
        Object part = renderer.getParts().get(row);
        if (part instanceof Origin) {
            // An Origin gives its attribute of the column's name. Any other part shows itself in
            // column 0 alone.
            return ((Origin) part).getAttribute(columns[column]);
        }
        return column == 0 ? part : null;
    }

    /** The part shown in <code>row</code>. */
    public Object getPart(int row) {
        return renderer.getParts().get(row);
    }

    /** Tells the table and tree listeners that the renderer's parts changed. */
    public void reload() {
        fireTableDataChanged();
        // The path holds only the root, so the whole tree is to be rebuilt.
        TreeModelEvent event = new TreeModelEvent(this, new TreePath(renderer));
        // listenerList also holds the table's listeners. Asking by class picks the tree listeners
        // alone.
        for (TreeModelListener l : listenerList.getListeners(TreeModelListener.class)) {
            l.treeStructureChanged(event);
        }
    }

    @Override
    public Object getRoot() {
        return renderer;
    }

    @Override
    public Object getChild(Object parent, int index) {
        // The tree is flat: only the renderer has children.
        return parent == renderer ? renderer.getParts().get(index) : null;
    }

    @Override
    public int getChildCount(Object parent) {
        return parent == renderer ? renderer.getParts().size() : 0;
    }

    @Override
    public boolean isLeaf(Object node) {
        // Every node except the renderer is a leaf.
        return node != renderer;
    }

    /**
     * Edits made in the tree are ignored.
     */
    @Override
    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        return parent == renderer ? renderer.getParts().indexOf(child) : -1;
    }

    @Override
    public void addTreeModelListener(TreeModelListener l) {
        listenerList.add(TreeModelListener.class, l);
    }

    @Override
    public void removeTreeModelListener(TreeModelListener l) {
        listenerList.remove(TreeModelListener.class, l);
    }
}
