package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * Lets the main window's navigation keys work while the window has the focus.
 */
class WindowFocusHandler implements WindowFocusListener {

    final MainWindow owner;

    WindowFocusHandler(MainWindow owner) {
        this.owner = owner;
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
        // The flag follows the focus, so navigation keys do nothing while another window has the
        // focus.
        owner.navigationKeysEnabled = true;
    }

    @Override
    public void windowLostFocus(WindowEvent e) {
        owner.navigationKeysEnabled = false;
    }
}
