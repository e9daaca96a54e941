package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

/**
 * The left arrow of the split pane's divider under the view options panel: once it moved the divider (its own
 * one-touch action), the other arrow, which moves it back, shows instead.
 */
class LeftDividerAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final ViewOptionsPanel owner;
    private final JButton button;

    LeftDividerAction(ViewOptionsPanel owner, MainWindow frame, String name, JButton button) {
        super(name);
        this.owner = owner;
        this.button = button;
    }

    /** The arrow that shows once this one was pressed. */
    JButton other() {
        // Read at each press, so rightDividerButton must be set before the first one.
        return owner.rightDividerButton;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only swaps which arrow shows; this action never moves the divider itself.
        button.setVisible(false);
        other().setVisible(true);
    }
}
