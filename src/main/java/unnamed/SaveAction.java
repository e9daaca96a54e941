package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Exports the entries of the kinds the user picks to files.
 */
class SaveAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final MainWindow owner;

    SaveAction(MainWindow owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // All the work is in the window's exportSelection; this only passes the event on.
        owner.exportSelection();
    }
}
