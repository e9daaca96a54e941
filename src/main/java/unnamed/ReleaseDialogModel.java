package unnamed;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * A tool window around an option pane: registered with the application while open, so that its keys reach
 * it; closing it lets go of it and answers the pane with CLOSED_OPTION (-1).
 */
class ReleaseDialogModel extends JDialog implements DismissableDialog {

    private static final long serialVersionUID = 1L;

    final JOptionPane pane;

    ReleaseDialogModel(Window owner, JOptionPane pane) {
        super(owner);
        this.pane = pane;
        setContentPane(pane);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new ReleaseOnCloseListener(this));
        // Registered while being built, before it is shown, so it stays registered even if it is
        // never shown.
        AppContext3.instance().register(this);
        pack();
    }

    @Override
    public boolean isDismissable() {
        // Always true: the application may close this window at any time.
        return true;
    }
}
