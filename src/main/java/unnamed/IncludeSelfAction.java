package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * Shows the selected item itself in the view, or not, from its toolbar button.
 */
class IncludeSelfAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final MainWindow2 owner;

    IncludeSelfAction(MainWindow2 owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The source must be a button with a selected state, and that state becomes the setting.
        owner.setIncludeSelf(((AbstractButton) e.getSource()).isSelected());
        // The refresh shows the new setting at once.
        owner.refreshSelection(true);
    }
}
