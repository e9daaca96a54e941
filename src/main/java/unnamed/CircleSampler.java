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
            // i / COUNT stays below 1, so the last point stops short of the first. With 32 points
            // they lie 11.25 degrees apart.
            double angle = 2.0 * Math.PI * i / COUNT;
            list.add(new Point2F((float) Math.cos(angle), (float) Math.sin(angle)));
        }
        points = Collections.unmodifiableList(list);
    }

    /** <code>count</code> points evenly spaced on the circle of <code>radius</code> about <code>center</code> in the plane perpendicular to <code>normal</code>. */
    public static List<geometry.Point32> sample(geometry.Point32 center, geometry.Vector3 normal, double radius, int count) {
        geometry.Vector3 n = new geometry.Vector3(normal);
        n.normalize();
        // Any vector not parallel to n will do for the cross product; x is avoided when n lies
        // nearly along it, so u never comes out near zero.
        geometry.Vector3 a = new geometry.Vector3(Math.abs(n.x) < 0.9 ? 1 : 0, Math.abs(n.x) < 0.9 ? 0 : 1, 0);
        geometry.Vector3 u = new geometry.Vector3();
        u.cross(n, a);
        u.normalize();
        geometry.Vector3 v = new geometry.Vector3();
        // n and u are unit length and perpendicular, so v is unit length too, and u and v span the
        // circle's plane.
        v.cross(n, u);
        List<geometry.Point32> circle = new ArrayList<>();
        // A count of 0 or less gives an empty list.
        for (int i = 0; i < count; i++) {
            double angle = 2.0 * Math.PI * i / count;
            double cu = radius * Math.cos(angle);
            double sv = radius * Math.sin(angle);
            circle.add(new geometry.Point32(center.x + cu * u.x + sv * v.x, center.y + cu * u.y + sv * v.y,
                    center.z + cu * u.z + sv * v.z));
        }
        return circle;
    }
}
