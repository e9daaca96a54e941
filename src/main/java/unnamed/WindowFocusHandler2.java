package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * Reports focus changes of a {@link MainWindow3} to the project's focus tracker.
 */
class WindowFocusHandler2 implements WindowFocusListener {
    final MainWindow3 owner;
    private final Project3 provider;

    WindowFocusHandler2(MainWindow3 owner, Project3 provider) {
        this.owner = owner;
        this.provider = provider;
    }

    /**
     * Losing the focus removes the window and gaining it adds it back, so the tracker holds the
     * focused windows.
     */
    public void windowLostFocus(WindowEvent e) {
        provider.getFocusTracker().remove(owner);
    }

    public void windowGainedFocus(WindowEvent e) {
        provider.getFocusTracker().add(owner);
    }
}
