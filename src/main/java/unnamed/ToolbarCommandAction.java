package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Draws the view of the selected item again.
 */
class ToolbarCommandAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final MainWindow2 owner;

    ToolbarCommandAction(MainWindow2 owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.refreshSelection(true);
    }
}
