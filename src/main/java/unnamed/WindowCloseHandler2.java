package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the mode choice dialog's window cancels the choice: the edition stays the one it was opened with. */
class WindowCloseHandler2 extends WindowAdapter {

    final ModeChoiceDialog owner;
    final EdfMode mode;

    WindowCloseHandler2(ModeChoiceDialog owner, EdfMode mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // A title-bar close goes through cancel instead of just letting the window go.
        owner.cancel();
    }
}
