package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * Lets the data window take the navigation keys while it has the focus.
 */
class FocusHandler2 implements WindowFocusListener {

    final AppWindowState owner;

    FocusHandler2(AppWindowState owner) {
        this.owner = owner;
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
        // The flag follows the window's focus alone: set on gaining it, cleared on losing it.
        owner.filterEnabled = true;
    }

    @Override
    public void windowLostFocus(WindowEvent e) {
        owner.filterEnabled = false;
    }
}
