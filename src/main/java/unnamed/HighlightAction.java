/*
 * A toolbar action that copies its toggle button's selected state into display flag 5 of the
 * owner's controller.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * Sets display option 5 of the scene view from its toolbar button.
 */
class HighlightAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final ModeToolBar owner;

    HighlightAction(ModeToolBar owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The event's source is cast to AbstractButton, so the action must be attached to a
        // button.
        owner.controller.setDisplayFlag(5, ((AbstractButton) e.getSource()).isSelected());
        // The flag is set first, so the options applied here include it.
        owner.controller.applyOptions();
    }
}
