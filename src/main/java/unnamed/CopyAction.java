package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Copies the selected entries of the scene view.
 */
class CopyAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final ModeToolBar owner;

    CopyAction(ModeToolBar owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.controller.copySelection();
        owner.controller.applyOptions();
    }
}
