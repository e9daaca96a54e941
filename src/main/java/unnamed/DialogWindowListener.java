package unnamed;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing a dialog's window hides it, as its cancel button does. */
class DialogWindowListener extends WindowAdapter {

    private final Window dialog;

    DialogWindowListener(Window dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // Hiding keeps the dialog object and its state for the next showing; nothing is disposed
        // here.
        dialog.setVisible(false);
    }
}
