package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import geom.Matrix3;
import geom.Point3;
import geometry.Point32;
import geometry.Point33;

/** The store of a shape's lists of points, by key, in the shape's own coordinates; and the moves of its points. */
public class EditHelper {

    private final Map<String, List<Point33>> lists = new HashMap<>();

    public void put(String key, List<Point33> points) {
        // The list is stored as a copy, so later changes to the caller's list don't reach the
        // store.
        lists.put(key, new ArrayList<>(points));
    }

    /** A copy of the list under <code>key</code>, taken by the transform where one is given; null for none. */
    public List<Point33> read(String key, Matrix3 transform) {
        List<Point33> points = lists.get(key);
        if (points == null) {
            return null;
        }
        List<Point33> copy = new ArrayList<>();
        for (Point33 p : points) {
            // Each point is copied before it is transformed, so the stored points stay in the
            // shape's coordinates.
            Point33 q = new Point33(p);
            if (transform != null) {
                transform.transform(q);
            }
            copy.add(q);
        }
        return copy;
    }

    /** Sets point <code>index</code> of the list under <code>key</code> (a null point changes nothing). */
    public void apply(int index, String key, Point33 point, Matrix3 transform, String label) {
        List<Point33> points = lists.get(key);
        // An unknown key or an index outside 0..size-1 is ignored, not thrown.
        if (point != null && points != null && index >= 0 && index < points.size()) {
            // The point is copied, so the caller can change its point afterwards without moving
            // the stored one.
            points.set(index, new Point33(point));
        }
    }

    /**
     * Moves point <code>index</code> of the outline to the world point, taken into the shape's coordinates by the
     * inverse of <code>transform</code>; a locked shape does not move.
     */
    public void moveVertex(int index, Point32 point, Matrix3 transform, Matrix3 editorFrame, boolean locked, boolean flat,
            boolean ready, ShapeBase.Face face) {
        if (locked) {
            return;
        }
        Point33 local = new Point33(point);
        if (transform != null) {
            // This goes from world to shape: the inverse of the shape's transform brings the point
            // into the coordinates the outline is stored in.
            Matrix3 inverse = new Matrix3(transform);
            inverse.invert();
            inverse.transform(local);
        }
        // The point is already local here, so no transform is passed and it is stored as is.
        apply(index, ShapeBase.OUTLINE, local, null, null);
    }

    /** The points to move for point <code>index</code> of the face to reach <code>target</code>: that point alone. */
    public static Properties2 solveFace(List<Point33> outline, int index, Point32 target, boolean flat, boolean ready,
            Point3 normal, Object constraints) {
        // An index outside the outline gives null rather than an empty set of moves.
        if (index < 0 || index >= outline.size()) {
            return null;
        }
        Properties2 moves = new Properties2();
        // The move is keyed by the point's index, and the target is copied into a new point.
        moves.put(index, new Point33(target));
        return moves;
    }
}
