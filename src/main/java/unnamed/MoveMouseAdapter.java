/*
 * Each click moves the toolbar's view one step in the direction fixed at construction.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Moves the view's camera a step in a direction.
 */
class MoveMouseAdapter extends MouseAdapter {

    final ViewToolbar owner;
    private final MoveDirection direction;

    MoveMouseAdapter(ViewToolbar owner, MoveDirection direction) {
        this.owner = owner;
        this.direction = direction;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Only the direction is used; the event's button and position are ignored.
        owner.view.move(direction);
    }
}
