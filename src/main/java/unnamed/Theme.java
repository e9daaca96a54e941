package unnamed;

import java.awt.Color;

/**
 * The colours that the program's fields use to show their state.
 */
public class Theme {

    /** The background of a text field that has the focus. */
    public static final Color focusBackground = new Color(255, 255, 204);

    /** The text of a field whose value is allowed but not yet in place (a path still to be made). */
    public static final Color WARNING_COLOR = new Color(204, 102, 0);
}
