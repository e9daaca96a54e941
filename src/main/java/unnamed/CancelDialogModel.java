package unnamed;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/** A dialog around an option pane: closing its window answers the pane with CLOSED_OPTION (-1). */
class CancelDialogModel extends JDialog {

    private static final long serialVersionUID = 1L;

    final JOptionPane pane;

    CancelDialogModel(Window owner, JOptionPane pane) {
        super(owner);
        this.pane = pane;
        setContentPane(pane);
        // Closing disposes the window rather than only hiding it.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new CancelOnCloseListener(this));
        // Packed last, so the size fits the pane set above.
        pack();
    }
}
