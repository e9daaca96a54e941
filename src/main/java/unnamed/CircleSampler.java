package unnamed;

import geometry.Point2F;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sample points on the unit circle.
 */
public class CircleSampler {

    private static final int COUNT = 32;

    /** COUNT points evenly spaced on the unit circle, counter-clockwise from (1, 0). */
    public static final List<Point2F> points;

    static {
        List<Point2F> list = new ArrayList<>();
        for (int i = 0; i < COUNT; i++) {
            double angle = 2.0 * Math.PI * i / COUNT;
            list.add(new Point2F((float) Math.cos(angle), (float) Math.sin(angle)));
        }
        points = Collections.unmodifiableList(list);
    }
}
