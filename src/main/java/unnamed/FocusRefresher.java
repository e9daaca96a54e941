package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Keeps a ProjectFrame's window among its project's windows that have the focus while it has it. */
class FocusRefresher implements WindowFocusListener {
    final ProjectFrame frame;

    FocusRefresher(ProjectFrame frame) {
        this.frame = frame;
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
        // Frames without a library are skipped; add and remove pair up only while library stays
        // the same.
        if (frame.library != null) {
            frame.library.getFocusTracker().add(frame);
        }
    }

    @Override
    public void windowLostFocus(WindowEvent e) {
        if (frame.library != null) {
            frame.library.getFocusTracker().remove(frame);
        }
    }
}
