/*
 * On a window-closing event, sets the dialog pane's value to -1, which is how the close reaches
 * code that reads that value.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CancelOnCloseListener extends WindowAdapter {
    final CancelDialogModel dialog;
    CancelOnCloseListener(CancelDialogModel dialog) {
        this.dialog = dialog;
    }
    @Override
    public void windowClosing(WindowEvent e) {
        this.dialog.pane.setValue(new Integer(-1));
    }
}
