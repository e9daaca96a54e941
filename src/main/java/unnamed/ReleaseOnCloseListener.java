/*
 * On a window-closing event, first unregisters the dialog from the application context, then sets
 * its pane value to -1 to report the close.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ReleaseOnCloseListener extends WindowAdapter {
    final ReleaseDialogModel dialog;
    ReleaseOnCloseListener(ReleaseDialogModel dialog) {
        this.dialog = dialog;
    }
    @Override
    public void windowClosing(WindowEvent e) {
        AppContext3.instance().unregister(dialog);
        dialog.pane.setValue(new Integer(-1));
    }
}
