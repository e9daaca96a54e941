/*
 * A Swing action that selects every entry through the owning tool bar's controller, then has the
 * controller apply its options.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Selects every entry of the scene view.
 */
class SelectAllAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final ModeToolBar owner;

    SelectAllAction(ModeToolBar owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.controller.selectAll();
        // Runs after selectAll, so the options are applied to the full selection.
        owner.controller.applyOptions();
    }
}
