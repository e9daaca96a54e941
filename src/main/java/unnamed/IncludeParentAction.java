package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * Shows the parent of the selected item in the view, or not, from its toolbar button.
 */
class IncludeParentAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final MainWindow2 owner;

    IncludeParentAction(MainWindow2 owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The source must be a button with a selected state, and that state becomes the setting.
        owner.setIncludeParent(((AbstractButton) e.getSource()).isSelected());
        // The refresh shows the new setting at once.
        owner.refreshSelection(true);
    }
}
