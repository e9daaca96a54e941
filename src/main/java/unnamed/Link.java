package unnamed;

import geometry.Point33;

/**
 * A link from one shape to another: the second stands at an offset from the first.
 */
public class Link implements Marker {

    private final Outcome from;
    private final Outcome to;

    public Link(Outcome from, Outcome to) {
        this.from = from;
        this.to = to;
    }

    public Outcome getFrom() {
        return from;
    }

    public Outcome getTo() {
        return to;
    }

    /** Whether the link joins two different shapes that both have a size. */
    public boolean isValid() {
        // The same shape at both ends does not count as a link.
        return from != null && to != null && from != to && from.isValid() && to.isValid();
    }

    /** Where the second shape stands from the first: the difference of their centres. */
    public Point33 getOffset() {
        Point33 offset = to.getCenter();
        offset.sub(from.getCenter());
        return offset;
    }

    /**
     * Moves the points by the transform from where they were when the move began (the first of the groups holds
     * their copies): all of them, or only point <code>index</code>. False where there is nothing to move.
     */
    public static boolean applyTo(java.util.List<?> groups, geometry.Matrix4 transform, int index, int group,
            boolean live, Object selection, java.util.List<geometry.Point33> points) {
        if (groups.isEmpty() || points == null) {
            return false;
        }
        // Transforming the saved start positions, not the current points, keeps repeated calls
        // during one move from adding up.
        java.util.List<?> saved = (java.util.List<?>) groups.get(0);
        // Stops at the shorter list; points beyond the saved copies stay where they are.
        for (int k = 0; k < points.size() && k < saved.size(); k++) {
            // An index of -1 moves every point.
            if (index == -1 || index == k) {
                // The transform works on a new point, so the saved one is left as it was for the
                // next call.
                geometry.Point33 p = new geometry.Point33((geometry.Point33) saved.get(k));
                transform.transform(p);
                points.get(k).set(p);
            }
        }
        return true;
    }
}
