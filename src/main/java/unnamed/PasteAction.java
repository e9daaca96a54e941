package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Pastes the copied entries into the scene view.
 */
class PasteAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final ModeToolBar owner;

    PasteAction(ModeToolBar owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.controller.paste();
        owner.controller.applyOptions();
    }
}
