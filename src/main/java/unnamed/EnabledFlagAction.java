/*
 * Copies the selected state of the toggle button that fires it into the owner window's enabled
 * flag. Then it has the window refresh its selection.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * Switches the window's enabled flag, from its toolbar button.
 */
class EnabledFlagAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final MainWindow2 owner;

    EnabledFlagAction(MainWindow2 owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The event's source must be an AbstractButton, or the cast throws.
        owner.setEnabledFlag(((AbstractButton) e.getSource()).isSelected());
        // Runs after the flag is set, so the refresh sees the new value.
        owner.refreshSelection(true);
    }
}
