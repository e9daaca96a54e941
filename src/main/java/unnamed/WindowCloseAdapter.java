package unnamed;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Hides a window that the user closes, so that what its hiding does is done, and lets go of a tool window once it
 * is disposed: the program's keys are no longer routed to it.
 */
public class WindowCloseAdapter extends WindowAdapter {

    private final Window window;

    public WindowCloseAdapter(Window window) {
        this.window = window;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // This only hides the window; windowClosed comes later, and only if something disposes it.
        window.setVisible(false);
    }

    @Override
    public void windowClosed(WindowEvent e) {
        // Only a window that is also a KeyHandler is unregistered, and nothing happens without an
        // application context.
        if (window instanceof KeyHandler handler && AppContext3.getInstance() != null) {
            AppContext3.getInstance().unregister(handler);
        }
    }
}
