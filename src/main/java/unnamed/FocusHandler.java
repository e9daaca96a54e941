package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Keeps a EntryPickerFrame's window among its project's windows that have the focus while it has it. */
class FocusHandler implements WindowFocusListener {
    final EntryPickerFrame frame;

    FocusHandler(EntryPickerFrame frame) {
        this.frame = frame;
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
        // A picker frame without a host has no tracker to join, so its focus changes are ignored.
        if (frame.host != null) {
            frame.host.getFocusTracker().add(frame);
        }
    }

    /**
     * Removes the same frame that gaining the focus added, as long as the host has not changed.
     */
    @Override
    public void windowLostFocus(WindowEvent e) {
        if (frame.host != null) {
            frame.host.getFocusTracker().remove(frame);
        }
    }
}
