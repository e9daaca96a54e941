package unnamed;

import javax.swing.JComponent;

/** Holds the diagram a view shows: its root component. */
public class ContextDiagramHolder {

    /**
     * Null until setRoot is called.
     */
    private JComponent root;

    public JComponent getRoot() {
        return root;
    }

    public void setRoot(JComponent root) {
        this.root = root;
    }
}
