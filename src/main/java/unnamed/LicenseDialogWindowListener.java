package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the licence dialog's window does what its close button does. */
class LicenseDialogWindowListener extends WindowAdapter {

    final LicenseDialog owner;

    LicenseDialogWindowListener(LicenseDialog owner) {
        this.owner = owner;
    }

    /**
     * A close request from the window goes the same way as the close button.
     */
    @Override
    public void windowClosing(WindowEvent e) {
        owner.hideDialog();
    }
}
