package unnamed;

import java.awt.Color;

/** Reads the parts of colours. */
public final class ColorHelper {

    private ColorHelper() {
    }

    public static int getAlpha(Color color) {
        // The alpha runs from 0 (transparent) to 255 (opaque). A null colour throws a
        // NullPointerException.
        return color.getAlpha();
    }
}
