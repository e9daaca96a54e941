package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * Sets display option 3 of the scene view from its toolbar button.
 */
class UnderlineAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final ModeToolBar owner;

    UnderlineAction(ModeToolBar owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.controller.setDisplayFlag(3, ((AbstractButton) e.getSource()).isSelected());
        owner.controller.applyOptions();
    }
}
