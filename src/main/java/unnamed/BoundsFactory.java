package unnamed;

import geom.Vector33;

/**
 * Makes the world bounds of shapes.
 */
public class BoundsFactory {

    /** The box around <code>center</code> that holds the shape, <code>margin</code> wider on each side. */
    public static Orientation compute(double margin, Outcome shape, Vector33 center) {
        // A cube around the center: radius 2 and margin 0.5 give half 2.5, so sides of 5.
        double half = shape.effectiveRadius(false) + margin;
        Orientation box = new Orientation();
        box.set(center.x - half, center.y - half, center.z - half);
        box.set(center.x + half, center.y + half, center.z + half);
        return box;
    }
}
