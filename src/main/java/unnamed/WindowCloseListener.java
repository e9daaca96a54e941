package unnamed;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes its window when the user closes it from the title bar.
 */
public class WindowCloseListener extends WindowAdapter {

    private final Window window;

    public WindowCloseListener(Window window) {
        this.window = window;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // dispose frees the window's resources and then fires windowClosed to its listeners.
        window.dispose();
    }
}
