/*
 * Toggling the toolbar button copies its selected state into the owner's controller as display
 * flag 0, and the controller then reapplies its options; the event's source must be a button.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * Sets display option 0 of the scene view from its toolbar button.
 */
class WrapAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final ModeToolBar owner;

    WrapAction(ModeToolBar owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.controller.setDisplayFlag(0, ((AbstractButton) e.getSource()).isSelected());
        // Runs after the flag is set, so the reapplied options include the new value.
        owner.controller.applyOptions();
    }
}
