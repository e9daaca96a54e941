package unnamed;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Lets go of a tool window when it is closed: the program's keys are no longer routed to it. */
public class WindowCloseAdapter extends WindowAdapter {

    private final Window window;

    public WindowCloseAdapter(Window window) {
        this.window = window;
    }

    @Override
    public void windowClosed(WindowEvent e) {
        if (window instanceof KeyHandler handler && AppContext3.getInstance() != null) {
            AppContext3.getInstance().unregister(handler);
        }
    }
}
