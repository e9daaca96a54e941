package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * Lets the window's navigation keys work while the window has the focus.
 */
class MainWindowFocusListener implements WindowFocusListener {

    final MainWindow2 owner;

    MainWindowFocusListener(MainWindow2 owner) {
        this.owner = owner;
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
        owner.keyNavEnabled = true;
    }

    @Override
    public void windowLostFocus(WindowEvent e) {
        // Cleared on focus loss so key presses in other windows are not taken as navigation.
        owner.keyNavEnabled = false;
    }
}
