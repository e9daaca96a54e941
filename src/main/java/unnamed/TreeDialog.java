package unnamed;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTreeTable;

/** A dialog that shows a check tree, expanded, for the user to pick a node in. */
public class TreeDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    private final JXTreeTable table;

    public TreeDialog(JFrame owner, CheckTreeModel model, String title) {
        super(owner, title);
        table = new JXTreeTable(model);
        table.setRootVisible(false);
        table.expandAll();
        add(new JScrollPane(table));
        pack();
    }

    public JXTreeTable getTable() {
        return table;
    }
}
