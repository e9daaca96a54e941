package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the language dialog's window asks as its escape key does. */
class DialogWindowListener2 extends WindowAdapter {

    private final LanguageDialog dialog;

    DialogWindowListener2(LanguageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // Only confirmClose is called here; whether the window goes then depends on it and on the
        // default close operation.
        dialog.confirmClose();
    }
}
