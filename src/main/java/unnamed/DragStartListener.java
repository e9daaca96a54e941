/*
 * Sets and clears SplashFrame.dragOrigin, the shared state DragMoveListener reads, around each
 * mouse press.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Notes where a drag of the splash window starts. */
class DragStartListener extends MouseAdapter {

    private final SplashFrame frame;

    DragStartListener(SplashFrame frame) {
        this.frame = frame;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        SplashFrame.dragOrigin = e.getPoint();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Clearing it stops drags from moving the frame until the next press.
        SplashFrame.dragOrigin = null;
    }
}
