/*
 * Turns a toolbar button's selected state into display flag 2 of the owner's controller, then has
 * the controller apply its options.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * Sets display option 2 of the scene view from its toolbar button.
 */
class ItalicAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final ModeToolBar owner;

    ItalicAction(ModeToolBar owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.controller.setDisplayFlag(2, ((AbstractButton) e.getSource()).isSelected());
        // The flag is set first, so the options are applied with the new value.
        owner.controller.applyOptions();
    }
}
