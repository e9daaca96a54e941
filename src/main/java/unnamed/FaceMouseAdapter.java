package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Turns the view's camera to a side of the scene.
 */
class FaceMouseAdapter extends MouseAdapter {

    final ViewToolbar owner;
    private final FaceDirection side;

    FaceMouseAdapter(ViewToolbar owner, FaceDirection side) {
        this.owner = owner;
        this.side = side;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // The side is fixed when the adapter is made; every click faces that side.
        owner.view.face(side);
    }
}
