/*
 * Swing action that empties the dispatcher's folder list, clears its selected folder and repaints
 * the window.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Empties the main window's project. */
class ClearAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    final MainWindow4 window;

    ClearAction(MainWindow4 window, String name, MainWindow4 target) {
        super(name);
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        window.getDispatcher().getFolders().clear();
        // Resets the selection as well, so it cannot point at a folder just removed.
        window.getDispatcher().setSelectedFolder(null);
        window.repaint();
    }
}
