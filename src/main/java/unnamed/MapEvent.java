package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A pointer event in a view: where the pointer was, what it did, and which buttons it did it with.
 */
public class MapEvent {

    /** What the pointer did. */
    public enum Type {
        MOUSE_PRESSED, MOUSE_RELEASED, MOUSE_MOVED
    }

    public int mouseX;
    public int mouseY;
    public Type type = Type.MOUSE_MOVED;
    public boolean leftButton;
    public boolean middleButton;
    public boolean rightButton;

    /** Where the drag this event belongs to began. */
    public int pressX;
    public int pressY;

    /** Where the drag is now, and whether the button was let go. */
    public int endX;
    public int endY;
    public boolean released;

    /** Same as mouseX and mouseY. */
    public int x;
    public int y;

    /**
     * A move with no button: the drag starts and ends at the pointer, and x, y repeat mouseX,
     * mouseY.
     */
    public MapEvent(int mouseX, int mouseY) {
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        this.pressX = mouseX;
        this.pressY = mouseY;
        this.x = mouseX;
        this.endX = mouseX;
        this.endY = mouseY;
        this.y = mouseY;
    }

    /** The event of a mouse event of a view. */
    public MapEvent(MouseEvent e) {
        this(e.getX(), e.getY());
        // Any other event ID, a drag or a click for instance, counts as a move.
        type = e.getID() == MouseEvent.MOUSE_PRESSED ? Type.MOUSE_PRESSED
                : e.getID() == MouseEvent.MOUSE_RELEASED ? Type.MOUSE_RELEASED : Type.MOUSE_MOVED;
        // Each button is tested on its own, so more than one flag may be set.
        leftButton = SwingUtilities.isLeftMouseButton(e);
        middleButton = SwingUtilities.isMiddleMouseButton(e);
        rightButton = SwingUtilities.isRightMouseButton(e);
    }
}
