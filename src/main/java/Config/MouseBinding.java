package Config;

import java.awt.event.InputEvent;

/**
 * A binding to the mouse buttons held down together, given as the mask of {@link InputEvent}'s button flags.
 */
public class MouseBinding implements InputBinding {

    private final int mask;

    public MouseBinding(int mask) {
        this.mask = mask;
    }

    /** Whether button <code>button</code> (1 left, 2 right, 3 middle) is one of the binding's buttons. */
    public boolean hasButton(int button) {
        // Numbers follow the user's order, not InputEvent's: 2 (right) is tested with BUTTON3 and
        // 3 (middle) with BUTTON2.
        switch (button) {
            case 1:
                return (mask & InputEvent.BUTTON1_DOWN_MASK) != 0;
            case 2:
                return (mask & InputEvent.BUTTON3_DOWN_MASK) != 0;
            case 3:
                return (mask & InputEvent.BUTTON2_DOWN_MASK) != 0;
            default:
                return false;
        }
    }

    public int getMask() {
        return mask;
    }

    @Override
    public boolean equals(Object o) {
        // Bindings with the same mask are equal, so the mask itself serves as the hash code.
        return o instanceof MouseBinding b && b.mask == mask;
    }

    @Override
    public int hashCode() {
        return mask;
    }
}
