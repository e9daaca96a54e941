/*
 * Flips the owner's view between orthographic and perspective projection on each mouse click, then
 * hands the new projection to the toolbar as well.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Switches the view between perspective and orthographic projection.
 */
class OrthographicToggleListener extends MouseAdapter {

    final ViewToolbar owner;

    OrthographicToggleListener(ViewToolbar owner) {
        this.owner = owner;

    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Any projection other than orthographic, not just perspective, switches to orthographic.
        ProjectionType next = owner.view.getProjection() == ProjectionType.ORTHOGRAPHIC ? ProjectionType.PERSPECTIVE
                : ProjectionType.ORTHOGRAPHIC;
        owner.view.setProjection(next);
        owner.setProjection(next);
    }
}
