/*
 * Drives MapKeyHandler by hand on a bare JPanel: key events go straight to the panel's key
 * listeners, mouse events go through the panel's own dispatch, and time moves only through
 * explicit step calls. Panning is checked by reading back the view's centre, and zooming through
 * getZoom. Pan mode is set by a static call, so tearDown puts it back as well as stopping the
 * handler. One test drives InteractionState alone to check button matching, the drag anchor and
 * what a mouse leave clears.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import Config.MouseBinding;
import geometry.Point32;

/** MapKeyHandler pans a map view with the arrow keys and a drag, and zooms it with Ctrl and +, - and 0. */
class MapKeyHandlerTest {

    private final JPanel view = new JPanel();
    private final MapKeyHandler handler = new MapKeyHandler(new Context());

    /**
     * setPanMode is static, so a test that switches to MANUAL would leave that mode for the next
     * test unless it is put back to SMOOTH here.
     */
    @AfterEach
    void tearDown() {
        handler.stop();
        MapKeyHandler.setPanMode(PanMode.SMOOTH);
    }

    /**
     * Only the second slot of readGeometry is filled, the point these tests read as the view's
     * centre; the other outputs are passed as null.
     */
    private Point32 middle() {
        Point32 p = new Point32();
        handler.getViewport().readGeometry(null, p, null, null);
        return p;
    }

    /**
     * The listeners are called directly, so no focus or event queue is needed; any id other than
     * KEY_PRESSED is delivered as a release.
     */
    private void key(int id, int code, int modifiers) {
        KeyEvent e = new KeyEvent(view, id, System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED);
        for (java.awt.event.KeyListener l : view.getKeyListeners()) {
            if (id == KeyEvent.KEY_PRESSED) {
                l.keyPressed(e);
            } else {
                l.keyReleased(e);
            }
        }
    }

    /**
     * Every event carries the left button as both its pressed mask and its button, so each drag
     * here counts as a left-button drag.
     */
    private void mouse(int id, int x, int y) {
        view.dispatchEvent(new MouseEvent(view, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1,
                false, MouseEvent.BUTTON1));
    }

    @Test
    void arrowKeysPanAndControlKeysZoom() {
        // 200 by 100 pixels at zoom 10 gives a view 10 units high, centred on 0,0; the pan numbers
        // below rest on this.
        handler.attach(view, new Viewport(200, 100, 10.0, 0.0, 0.0));
        // From here on the test moves time only with step, so each expected offset is worked out
        // from the seconds passed to it.
        handler.stop();
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_UP, 0);
        handler.step(1.0);
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_UP, 0);
        // ten hundredths of the 10 units high view a second
        assertEquals(1.0, middle().y, 1e-9);
        assertEquals(0.0, middle().x, 1e-9);
        handler.step(1.0);
        assertEquals(1.0, middle().y, 1e-9, "no key held, no move");

        // Ctrl with = doubles the zoom from 10 to 20; the same key without Ctrl, further down,
        // leaves it alone.
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_EQUALS, InputEvent.CTRL_DOWN_MASK);
        assertEquals(20.0, handler.getViewport().getZoom(), 1e-9);
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SUBTRACT, InputEvent.CTRL_DOWN_MASK);
        // The two Ctrl presses of the keypad minus, the second also with Shift, together take the
        // zoom from 20 to 8.
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SUBTRACT, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
        assertEquals(8.0, handler.getViewport().getZoom(), 1e-9);
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_EQUALS, 0);
        assertEquals(8.0, handler.getViewport().getZoom(), 1e-9, "without Ctrl the key does not zoom");
        // Ctrl+0 resets both the zoom to 10 and the centre's y from 1 back to 0.
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_0, InputEvent.CTRL_DOWN_MASK);
        assertEquals(10.0, handler.getViewport().getZoom(), 1e-9);
        assertEquals(0.0, middle().y, 1e-9, "Ctrl+0 shows the first view again");
    }

    @Test
    void draggingPansSmoothlyOrWithThePointer() {
        handler.attach(view, new Viewport(200, 100, 10.0, 0.0, 0.0));
        handler.stop();
        mouse(MouseEvent.MOUSE_PRESSED, 100, 50);
        mouse(MouseEvent.MOUSE_DRAGGED, 110, 50);
        handler.step(0.5);
        // 10 pixels right, 5 units at full speed (100 * 10 / 200 units a pixel over 10 pixels a unit), at a
        // tenth of the view's height a second, for half a second
        assertEquals(0.25, middle().x, 1e-9);
        // Releasing the button ends the drag, so a further half second of step adds nothing to the
        // 0.25.
        mouse(MouseEvent.MOUSE_RELEASED, 110, 50);
        handler.step(0.5);
        assertEquals(0.25, middle().x, 1e-9, "released, the view stays");

        // In this mode, after two steps of a tenth of a second, x has gone from 0.25 to -1.75 and
        // y from 0 to -2, each the 20-pixel offset over zoom 10.
        MapKeyHandler.setPanMode(PanMode.MANUAL);
        mouse(MouseEvent.MOUSE_PRESSED, 100, 50);
        mouse(MouseEvent.MOUSE_DRAGGED, 120, 30);
        handler.step(0.1);
        handler.step(0.1);
        // the ground follows the pointer: 20 pixels right and up is 2 units left and down
        assertEquals(-1.75, middle().x, 1e-9);
        assertEquals(-2.0, middle().y, 1e-9);
    }

    @Test
    void interactionStateTracksButtonsAndTheDragAnchor() {
        InteractionState state = new InteractionState();
        // With no button down there is no drag, so there is no target.
        assertNull(state.computeTarget());
        MapEvent press = new MapEvent(10, 20);
        press.type = MapEvent.Type.MOUSE_PRESSED;
        press.rightButton = true;
        // A right-button press marks a button as held and fixes the drag anchor at 10,20.
        state.onEvent(press);
        assertTrue(state.isAnyPressed());
        assertTrue(state.matches(new MouseBinding(InputEvent.BUTTON3_DOWN_MASK)));
        assertTrue(!state.matches(MapKeyHandler.DEF_LAYER.getBinding()), "the right button is not the left");
        // Left at its default type, this event moves the pointer to 13,24; the target's x of -3
        // matches 10 - 13, the anchor minus the pointer.
        state.onEvent(new MapEvent(13, 24));
        assertEquals(-3.0, state.computeTarget().x, 1e-9);
        state.onHoverChange(new ViewEvent(this, ViewEventKind.EVT_TYPE_MOUSE_LEAVE));
        assertNotNull(state.getIntPosition(), "a held button keeps the position out of the view");
        MapEvent release = new MapEvent(13, 24);
        release.type = MapEvent.Type.MOUSE_RELEASED;
        release.rightButton = true;
        state.onEvent(release);
        assertNull(state.computeTarget());
        // Once the button is released, a mouse leave clears the position, unlike the leave above.
        state.onHoverChange(new ViewEvent(this, ViewEventKind.EVT_TYPE_MOUSE_LEAVE));
        assertNull(state.getIntPosition());
    }

    @Test
    void controlAndTheMainKeyboardMinusZoomOut() {
        handler.attach(view, new Viewport(200, 100, 10.0, 0.0, 0.0));
        handler.stop();
        // Ctrl+6 is ignored, while Ctrl with the main-keyboard minus halves the zoom from 10 to 5.
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_6, InputEvent.CTRL_DOWN_MASK);
        assertEquals(10.0, handler.getViewport().getZoom(), 1e-9, "Ctrl+6 does not zoom");
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_MINUS, InputEvent.CTRL_DOWN_MASK);
        assertEquals(5.0, handler.getViewport().getZoom(), 1e-9);
    }
}
