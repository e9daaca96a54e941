/*
 * An action for the mode toolbar: when fired, it has the toolbar's controller cut the current
 * selection and then apply its options, in that order.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Cuts the selected entries out of the scene view.
 */
class CutAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final ModeToolBar owner;

    CutAction(ModeToolBar owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.controller.cutSelection();
        owner.controller.applyOptions();
    }
}
