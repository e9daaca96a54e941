package unnamed;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/** Keeps the main window's view up to date when a table's tree changes: it is painted again. */
public class TreeChangeHandler implements TreeModelListener {

    private void repaintWindow() {
        MainWindow4 window = MainWindow4.getInstance();
        if (window != null) {
            window.repaint();
        }
    }

    @Override
    public void treeNodesChanged(TreeModelEvent e) {
        repaintWindow();
    }

    @Override
    public void treeNodesInserted(TreeModelEvent e) {
        repaintWindow();
    }

    @Override
    public void treeNodesRemoved(TreeModelEvent e) {
        repaintWindow();
    }

    @Override
    public void treeStructureChanged(TreeModelEvent e) {
        repaintWindow();
    }
}
