package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the shared-files import window finishes it: the deleted files leave the table. */
class WindowCloseListener2 extends WindowAdapter {

    final ImportDialog2 owner;

    WindowCloseListener2(ImportDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // A title-bar close still runs finish, so the deleted files are dropped from the table.
        owner.finish();
    }
}
