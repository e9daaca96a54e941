package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point33;

/** A closed ring of points: a hole of a polygon. */
public class Loop {

    private final List<Point33> points;

    public Loop(List<Point33> points) {
        // Copied, so later changes to the caller's list leave the ring unchanged.
        this.points = new ArrayList<>(points);
    }

    public List<Point33> getPoints() {
        return points;
    }
}
