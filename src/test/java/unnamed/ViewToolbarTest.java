/*
 * Tests for ViewToolbar built over a PerspectiveView: its buttons are found with Components.find
 * and pressed, and the view's camera position, facing, projection and lock states are read back.
 * Each test first selects an account on the App3 singleton, on the event thread, before it builds
 * the toolbar.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The perspective view's toolbar moves, turns, projects and locks the view's camera. */
class ViewToolbarTest {

    /**
     * The camera buttons are pressed through their mouse listeners rather than doClick: each
     * registered listener receives the same MOUSE_CLICKED event at (1, 1) with a click count of 1.
     */
    private static void click(JButton b) {
        MouseEvent e = new MouseEvent(b, MouseEvent.MOUSE_CLICKED, 0L, 0, 1, 1, 1, false);
        for (MouseListener l : b.getMouseListeners()) {
            l.mouseClicked(e);
        }
    }

    @Test
    void buttonsDriveTheCamera() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            App3.getInstance().select(new Account("p", null));
            PerspectiveView view = new PerspectiveView();
            ViewToolbar bar = new ViewToolbar(BoxLayout.X_AXIS, new AppContext3(), view);
            // fold, left, up, down, right, forward, backward, next side, front, right, up, projection, lock, rotation
            List<JButton> b = Components.find(bar, JButton.class);
            // The list indices used below follow the button order given above, so the count is
            // checked first.
            assertEquals(14, bar.getButtonCount());
            // Left, up and forward move the camera to (-1, 1, -1).
            click(b.get(1));
            click(b.get(2));
            click(b.get(5));
            assertArrayEquals(new double[] {-1, 1, -1}, view.getCamera());
            // Next side turns the facing to RIGHT; the up button at index 10 then sets UP
            // directly.
            click(b.get(7));
            assertEquals(FaceDirection.RIGHT, view.getFacing());
            click(b.get(10));
            assertEquals(FaceDirection.UP, view.getFacing());
            // The projection button switches the view to ORTHOGRAPHIC.
            click(b.get(11));
            assertEquals(ProjectionType.ORTHOGRAPHIC, view.getProjection());
            click(b.get(12));
            assertTrue(view.isLocked());
            assertTrue(b.get(12).isSelected());
            // The view is now locked, so the right button at index 4 leaves the camera at (-1, 1,
            // -1).
            click(b.get(4));
            assertArrayEquals(new double[] {-1, 1, -1}, view.getCamera());
            click(b.get(13));
            assertTrue(view.isRotationLocked());
        });
    }

    @Test
    void foldButtonHidesTheToolbarBehindItsBorder() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            App3.getInstance().select(new Account("p", null));
            ViewToolbar bar = new ViewToolbar(BoxLayout.X_AXIS, new AppContext3(), new PerspectiveView());
            // The fold button is the first one found and responds to doClick; it hides the toolbar
            // while its border panel stays visible.
            Components.find(bar, JButton.class).get(0).doClick();
            assertFalse(bar.isVisible());
            assertTrue(bar.getBorderPanel().isVisible());
        });
    }
}
