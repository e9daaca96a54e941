/*
 * Adapts a CheckNode tree to the SwingX tree-table model. The tree's shape comes straight from
 * each node's children list, and getValueAt maps the two columns to the node or its tick. Every
 * node passed in is cast to CheckNode.
 */
package unnamed;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/** A tree of check nodes as a table: the node in the first column, whether it is ticked in the second. */
public class CheckTreeModel extends AbstractTreeTableModel {

    public CheckTreeModel(CheckNode root) {
        super(root);
    }

    @Override
    public CheckNode getRoot() {
        return (CheckNode) root;
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // Declaring Boolean for the second column lets the table use its Boolean renderer there.
        return column == 1 ? Boolean.class : super.getColumnClass(column);
    }

    @Override
    public Object getValueAt(Object node, int column) {
        CheckNode check = (CheckNode) node;
        // A node that cannot be ticked gives null, not false, in the second column.
        return column == 0 ? check : check.isCheckable() ? check.isChecked() : null;
    }

    @Override
    public Object getChild(Object parent, int index) {
        return ((CheckNode) parent).getChildren().get(index);
    }

    @Override
    public int getChildCount(Object parent) {
        return ((CheckNode) parent).getChildren().size();
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        // CheckNode does not override equals, so this finds the child by identity and gives -1 if
        // it is not there.
        return ((CheckNode) parent).getChildren().indexOf(child);
    }
}
