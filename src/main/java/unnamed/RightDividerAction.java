package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

/**
 * The right arrow of the split pane's divider under the view options panel: once it moved the divider (its own
 * one-touch action), the left arrow, which moves it back, shows instead.
 */
class RightDividerAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final ViewOptionsPanel owner;
    private final JButton button;

    RightDividerAction(ViewOptionsPanel owner, MainWindow frame, String name, JButton button) {
        super(name);
        this.owner = owner;
        this.button = button;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        button.setVisible(false);
        owner.leftDividerButton.setVisible(true);
    }
}
