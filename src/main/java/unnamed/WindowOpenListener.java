package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Filters the shared-files table and counts its files when the import window opens. */
class WindowOpenListener extends WindowAdapter {

    final ImportDialog2 owner;

    WindowOpenListener(ImportDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void windowOpened(WindowEvent e) {
        // windowOpened fires only the first time the window is shown, so refresh runs once per
        // window.
        owner.refresh();
    }
}
