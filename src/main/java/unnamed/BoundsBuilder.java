package unnamed;

import java.util.List;

import org.jogamp.vecmath.Tuple3f;

/** Boxes around points. */
public final class BoundsBuilder {

    private BoundsBuilder() {
    }

    /** The box in world axes around the points; an empty box for none. */
    public static Orientation fromPoints(List<? extends Tuple3f> points) {
        Orientation box = new Orientation();
        // Null and empty lists both return the new box untouched.
        if (points != null) {
            for (Tuple3f p : points) {
                box.set(p.x, p.y, p.z);
            }
        }
        return box;
    }
}
