/*
 * A Swing action that, when fired, passes the owner window's current selection to that window's
 * recalcGv.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Calculates the selected entry's shape anew.
 */
class NewAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final MainWindow owner;

    NewAction(MainWindow owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The selection is read each time the action fires, not when it is built.
        owner.recalcGv(owner.getSelected());
    }
}
