package unnamed;

import java.awt.event.InputEvent;
import java.util.List;

import Config.Buffer;
import Config.Reading;

/**
 * The settings of turning a view by dragging: the button it is bound to and the signed step it turns by (negative
 * turns against the drag).
 */
public class RotationState {

    /**
     * Bound by default to the third mouse button.
     */
    public static final Reading DEF_LAYER = new Reading("rotate", new Messages("rotate"),
            new Buffer(InputEvent.BUTTON3_DOWN_MASK));

    /**
     * Static, so there is one step for the whole program; it is 0 until setOffset is called.
     */
    private static int offset;

    public static List<Reading> getDefaultLayers() {
        return Checks.listOf(DEF_LAYER);
    }

    public static Messages createDefaultModel() {
        return new Messages("rotate");
    }

    /** The step set; 0 while none is. */
    public static int getOffset() {
        return offset;
    }

    public static void setOffset(int value) {
        offset = value;
    }

    /** Same as {@link #getOffset()}: the step set, as the settings keep it. */
    public static int getRotation() {
        // Reads the same field as getOffset, so the two never differ.
        return getOffset();
    }
}
