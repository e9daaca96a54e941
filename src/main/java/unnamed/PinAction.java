package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Keeps the main window above the others, or not, as its toolbar button is selected.
 */
class PinAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final MainWindow owner;

    PinAction(MainWindow owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Reads the button's state instead of toggling, so the window ends up matching the button.
        owner.setAlwaysOnTop(owner.alwaysOnTopButton.isSelected());
    }
}
