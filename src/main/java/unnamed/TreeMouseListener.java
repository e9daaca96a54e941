package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

/** A click on a diamond of a move dialog moves the folder from the diamond it was in to that one and closes it. */
class TreeMouseListener extends MouseAdapter {
    private final JXTreeTable table;
    private final Folder folder;
    private final Project3 project;
    private final DiamondShape current;
    private final TreeDialog dialog;

    TreeMouseListener(JXTreeTable table, Folder folder, Project3 project, DiamondShape current, TreeDialog dialog) {
        this.table = table;
        this.folder = folder;
        this.project = project;
        this.current = current;
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        TreePath path = table.getPathForLocation(e.getX(), e.getY());
        Object node = path == null ? null : path.getLastPathComponent();
        if (!(node instanceof CheckNode) || !(((CheckNode) node).getValue() instanceof DiamondShape)) {
            return;
        }
        DiamondShape target = (DiamondShape) ((CheckNode) node).getValue();
        if (current != null) {
            current.getMembers().remove(folder);
        }
        target.getMembers().add(folder);
        project.folderChanged(folder);
        dialog.dispose();
    }
}
