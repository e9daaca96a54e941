/*
 * Each click flips the view's rotation lock, then has the toolbar refresh its buttons.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Locks the view's rotation, or frees it.
 */
class LockListener extends MouseAdapter {

    final ViewToolbar owner;
    private final PerspectiveView view;

    LockListener(ViewToolbar owner, PerspectiveView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        view.setRotationLocked(!view.isRotationLocked());
        // Runs after the flip, so the buttons show the new state.
        owner.refreshButtons();
    }
}
