/*
 * Keeps the project's focus tracker in step with one edit dialog. The dialog is added when its
 * window gains focus and removed when it loses focus.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * Reports focus changes of an {@link EntryEditDialog} to the project's focus tracker.
 */
class EditDialogFocusListener implements WindowFocusListener {
    final EntryEditDialog owner;
    private final Project3 provider;

    EditDialogFocusListener(EntryEditDialog owner, Project3 provider) {
        this.owner = owner;
        this.provider = provider;
    }

    public void windowLostFocus(WindowEvent e) {
        // The tracker is asked of the project at each event, not held by the listener.
        provider.getFocusTracker().remove(owner);
    }

    public void windowGainedFocus(WindowEvent e) {
        provider.getFocusTracker().add(owner);
    }
}
