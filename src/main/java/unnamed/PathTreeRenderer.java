package unnamed;

import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws a tree node of a project list: its label, with its icon scaled to the icon size, the path of the
 * node as its tooltip. <code>pathNames</code> are the columns drawn so; others are drawn as text.
 */
public class PathTreeRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    private final List<String> pathNames;
    private final String folder;
    private final int width;
    private final int iconSize;

    public PathTreeRenderer(List<String> pathNames, String folder, int width, int iconSize) {
        this.pathNames = pathNames;
        this.folder = folder;
        this.width = width;
        this.iconSize = iconSize;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused,
            int row, int column) {
        // The default label is reused, so selection and focus colours still apply.
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, selected, focused, row, column);
        if (value instanceof TreeNode) {
            TreeNode node = (TreeNode) value;
            label.setText(node.getLabel());
            label.setIcon(node.getScaledIcon(iconSize));
            // The tooltip is the node's path joined with its label.
            label.setToolTipText(node.getPath().resolve(node.getLabel()).toString());
        } else {
            // The same label draws every cell, so the icon and tooltip left by an earlier node
            // must be cleared.
            label.setIcon(null);
            label.setToolTipText(null);
        }
        return label;
    }

    public int getPreferredWidth() {
        return width;
    }
}
