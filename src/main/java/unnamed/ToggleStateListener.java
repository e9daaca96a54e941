/*
 * On each click, flips the view's lock if enabled is true, then refreshes the toolbar's buttons.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Locks the view's camera, or frees it, where the user may.
 */
class ToggleStateListener extends MouseAdapter {

    final ViewToolbar owner;
    private final Curve view;
    private final boolean enabled;

    ToggleStateListener(ViewToolbar owner, App3 app, Curve view, boolean enabled) {
        this.owner = owner;
        this.view = view;
        this.enabled = enabled;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (enabled) {
            view.setLocked(!view.isLocked());
        }
        // Runs even when locking is disabled, so the buttons are brought up to date on every
        // click.
        owner.refreshButtons();
    }
}
