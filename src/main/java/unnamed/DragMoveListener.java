/*
 * Drags the splash frame with the mouse, using the press point DragStartListener stores in
 * SplashFrame.dragOrigin.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/** Moves the undecorated splash window with the mouse. */
class DragMoveListener extends MouseMotionAdapter {

    private final SplashFrame frame;

    DragMoveListener(SplashFrame frame) {
        this.frame = frame;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        Point origin = SplashFrame.dragOrigin;
        if (origin != null) {
            Point at = e.getLocationOnScreen();
            // The press offset is kept: a press at (10,5) with the pointer at (300,200) puts the
            // frame at (290,195).
            frame.setLocation(at.x - origin.x, at.y - origin.y);
        }
    }
}
