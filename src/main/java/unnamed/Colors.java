package unnamed;

import java.awt.Color;

/** Colours the program's fields take while they are used. */
final class Colors {

    /** The background a text field had before it took the focus; it gets it back when it loses the focus. */
    static Color savedBackground;

    private Colors() {
    }
}
