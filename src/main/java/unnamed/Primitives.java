package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import geometry.Point32;
import geometry.Point33;

/** The flat outlines of shapes. */
public final class Primitives {

    private Primitives() {
    }

    /** The outline given by its points (the second argument, a frame for them, is not needed: they are world points). */
    public static Primitive fromOutline(List<? extends Point33> outline, Object frame) {
        return new Primitive(outline);
    }

    /** The u by v rectangle centred on the frame. */
    public static Primitive rectangle(Camera frame, double u, double v) {
        return new Primitive(frame.corners(0, 0, 0, u, v));
    }

    /** The circle of radius r about the frame's origin, as 32 points. */
    public static Primitive circle(Camera frame, double r) {
        return new Primitive(Arrays.asList(Polygonizer.sampleCircle(frame, r, 32)));
    }

    /**
     * The outline around both rectangles (their convex hull) in the plane of the first: the second is given in a
     * frame whose inverse places it.
     */
    public static Primitive rectangleUnion(Camera a, double u, double v, Camera inverseB, double u2, double v2,
            boolean flip) {
        return hull(a, a.corners(0, 0, 0, u, v), placed(inverseB).corners(0, 0, 0, u2, v2));
    }

    /** The outline around both circles (their convex hull), as {@link #rectangleUnion}. */
    public static Primitive circleUnion(Camera a, double r, Camera inverseB, double r2, boolean flip) {
        return hull(a, Arrays.asList(Polygonizer.sampleCircle(a, r, 32)),
                Arrays.asList(Polygonizer.sampleCircle(placed(inverseB), r2, 32)));
    }

    private static Camera placed(Camera inverse) {
        // The inversion is done on a new Camera built from the argument, not on the argument
        // itself.
        Camera frame = new Camera(inverse);
        frame.invert();
        return frame;
    }

    /** The convex hull of the points, as seen in the frame's x-y plane (monotone chain). */
    private static Primitive hull(Camera frame, List<? extends Point33> first, List<? extends Point33> second) {
        List<double[]> p = new ArrayList<>();
        // Both lists are taken into the first frame and their local z is dropped, so the hull lies
        // in its x-y plane.
        for (List<? extends Point33> list : List.of(first, second)) {
            for (Point33 q : list) {
                Point32 local = frame.toLocal(new Point32(q.x, q.y, q.z));
                p.add(new double[] {local.x, local.y});
            }
        }
        // The monotone chain needs the points ordered by x, then by y.
        p.sort((s, t) -> s[0] != t[0] ? Double.compare(s[0], t[0]) : Double.compare(s[1], t[1]));
        List<double[]> hull = new ArrayList<>();
        // Pass 0 builds the lower chain from left to right, and pass 1 the upper chain from right
        // to left. start stops a pass from popping points of the chain before it.
        for (int pass = 0; pass < 2; pass++) {
            int start = hull.size();
            for (int i = 0; i < p.size(); i++) {
                double[] q = p.get(pass == 0 ? i : p.size() - 1 - i);
                // A straight or clockwise turn (cross <= 0) drops the last point, so collinear
                // points are left out and the hull runs counter-clockwise.
                while (hull.size() >= start + 2 && cross(hull.get(hull.size() - 2), hull.get(hull.size() - 1), q) <= 0) {
                    hull.remove(hull.size() - 1);
                }
                hull.add(q);
            }
            // Each chain ends on the point the other starts with, so that point is removed once
            // per pass. With no points at all, remove(-1) throws.
            hull.remove(hull.size() - 1);
        }
        List<Point33> outline = new ArrayList<>();
        for (double[] q : hull) {
            // Hull points go back to world space on the frame's plane, at local z 0.
            outline.add(new Point33(frame.toWorld(q[0], q[1], 0)));
        }
        return new Primitive(outline);
    }

    private static double cross(double[] o, double[] a, double[] b) {
        // This is positive for a counter-clockwise turn. For example, o (0,0), a (1,0), b (0,1)
        // gives 1.
        return (a[0] - o[0]) * (b[1] - o[1]) - (a[1] - o[1]) * (b[0] - o[0]);
    }
}
