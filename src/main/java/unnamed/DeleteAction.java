/*
 * Swing action that deletes the scene view's selection through the owning toolbar's controller,
 * then has that controller apply its options again.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Deletes the selected entries of the scene view.
 */
class DeleteAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final ModeToolBar owner;

    DeleteAction(ModeToolBar owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.controller.deleteSelection();
        // Runs after the deletion, so the options are applied to what remains.
        owner.controller.applyOptions();
    }
}
