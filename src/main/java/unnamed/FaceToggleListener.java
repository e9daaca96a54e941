package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Turns the view's camera to the next side of the scene.
 */
class FaceToggleListener extends MouseAdapter {

    final ViewToolbar owner;

    FaceToggleListener(ViewToolbar owner) {
        this.owner = owner;

    }

    @Override
    public void mouseClicked(MouseEvent e) {
        FaceDirection[] sides = FaceDirection.values();
        // The modulo wraps the last side back to the first, so UP is followed by FRONT.
        owner.view.face(sides[(owner.view.getFacing().ordinal() + 1) % sides.length]);
    }
}
