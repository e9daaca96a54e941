package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shows the selected entry in the views: selects it and turns the views to it.
 */
class FolderAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final MainWindow owner;

    FolderAction(MainWindow owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The selection is refreshed first, so getSelected gives the entry to turn the views to.
        owner.refreshSelection();
        owner.showInLookAt(owner.getSelected());
    }
}
