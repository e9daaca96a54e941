package unnamed;

import javax.swing.JButton;

/**
 * The right arrow of the split pane's divider under the view options panel: the left arrow shows once it was pressed.
 */
class RightDividerAction extends LeftDividerAction {

    private static final long serialVersionUID = 1L;

    RightDividerAction(ViewOptionsPanel owner, MainWindow frame, String name, JButton button) {
        super(owner, frame, name, button);
    }

    @Override
    JButton other() {
        // The button shown once this one is pressed is the left arrow.
        return owner.leftDividerButton;
    }
}
