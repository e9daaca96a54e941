package unnamed;

import geom.Vector33;
import geometry.Point33;

/**
 * Writes and reads the locations that saved shapes keep: three numbers separated by spaces.
 */
public class Stash {

    /**
     * The location written in <code>text</code>; given in the frame of <code>reference</code> (a {@link Camera3})
     * when there is one, it is brought to world coordinates.
     */
    public static Vector33 parseVector(String text, Object reference) {
        String[] parts = text.trim().split("\\s+");
        Vector33 v = new Vector33(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]));
        if (reference instanceof Camera3 frame) {
            return Camera3.toWorld(new Point33(v), frame);
        }
        return v;
    }

    public static String formatVector(Point33 point) {
        return point.x + " " + point.y + " " + point.z;
    }
}
