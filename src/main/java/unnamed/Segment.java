package unnamed;

import geometry.Point32;

/**
 * The straight line between two points.
 */
public class Segment {

    private final Point32 start;
    private final Point32 end;

    public Segment(Point32 start, Point32 end) {
        this.start = start;
        this.end = end;
    }

    /** The point halfway between the ends. */
    public Point32 midpoint() {
        Point32 middle = new Point32(start);
        // A fraction of 0.5 of the way from start to end gives the halfway point.
        middle.interpolate(end, 0.5);
        return middle;
    }
}
