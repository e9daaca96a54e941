package unnamed;

import geom.CoordinateFrame;

/**
 * Writes lengths and names for exports.
 */
public class Units {

    /** The length in metres with six decimals; the frame does not scale lengths. */
    public static String formatLength(float length, CoordinateFrame frame) {
        return Checks.formatDouble(length, 6);
    }

    /** The text in double quotes, its quotes escaped. */
    public static String quote(String text) {
        return "\"" + TextUtil.escape(text) + "\"";
    }
}
