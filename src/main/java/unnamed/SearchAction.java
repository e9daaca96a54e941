package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Finds an entry of the store by its name, which the user types, and selects it in the scene view.
 */
class SearchAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final MainWindow owner;
    private final Store store;

    SearchAction(MainWindow owner, String name, Store store) {
        super(name);
        this.owner = owner;
        this.store = store;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Null when the user cancels; find then gives null and nothing is selected.
        String name = JOptionPane.showInputDialog(owner, Messages.get("Find"));
        Origin found = find(name);
        // Without a scene view there is nothing to select in, so nothing happens.
        if (found != null && owner.sceneView != null) {
            owner.sceneView.select(found);
            owner.refreshSelection();
        }
    }

    /** The first entry of the store named <code>name</code> (ignoring case), or null. */
    Origin find(String name) {
        if (name == null) {
            return null;
        }
        for (Origin origin : store.getEntries()) {
            // Only the typed name is trimmed; entry names are compared as they stand, ignoring
            // case.
            if (name.trim().equalsIgnoreCase(origin.getName())) {
                // When names repeat, the first match in the store's order wins.
                return origin;
            }
        }
        return null;
    }
}
