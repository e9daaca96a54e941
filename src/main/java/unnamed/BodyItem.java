package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Tuple3d;

/**
 * A body swept along a path: a tube of one radius through the path's points, in a group of a project.
 */
public class BodyItem implements SceneItem {

    private final EntryRef group;
    private final Account account;
    private final Project project;
    private String name = "";
    private String comment = "";
    private final List<Point3f> points = new ArrayList<>();
    private float radius;
    private boolean closed;
    private boolean exported = true;
    private boolean dirty;

    public BodyItem(EntryRef group, Account account) {
        this.group = group;
        this.account = account;
        this.project = null;
    }

    /** A body of <code>project</code> in <code>group</code>. */
    public BodyItem(EntryRef group, Project project) {
        this.group = group;
        this.account = null;
        this.project = project;
    }

    public EntryRef getGroup() {
        return group;
    }

    public Account getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }

    /** The path's points: a copy when <code>copy</code>. */
    public List<Point3f> getPoints(boolean copy) {
        // Without copy the body's own list is returned, and changes to it change the body.
        return copy ? new ArrayList<>(points) : points;
    }

    /** The tube's radius; its diameter when <code>diameter</code>. */
    public float getRadius(boolean diameter) {
        return diameter ? 2.0f * radius : radius;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isExported() {
        return exported;
    }

    /** Sets the path's points and the tube's radius. */
    public void setPath(List<? extends Tuple3d> path, float radius) {
        points.clear();
        for (Tuple3d p : path) {
            // Each point is narrowed to floats.
            points.add(new Point3f(p));
        }
        this.radius = radius;
    }

    /** The length of the path. */
    public double getMeasure() {
        double length = 0.0;
        // The sum of the segment lengths: (0,0,0) then (3,4,0) gives 5; fewer than two points give
        // 0.
        for (int i = 1; i < points.size(); i++) {
            length += points.get(i - 1).distance(points.get(i));
        }
        return length;
    }

    /** The number of the path's points. */
    public int getSegmentCount() {
        return points.size();
    }

    @Override
    public void finish() {
        dirty = true;
    }

    @Override
    public void setText(String text, boolean notify) {
        name = text;
    }

    @Override
    public Project getDocument() {
        return project;
    }

    /** Marks the body as changed since it was last saved, or not. */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    /** Applies a change: the body is changed. */
    public void applyChange(ChangeKind kind, boolean notify) {
        dirty = true;
    }

    /** Whether the point lies inside the tube. */
    @Override
    public boolean contains(double x, double y, double z) {
        // A point on the surface, at distance 0, counts as inside.
        return distanceTo(x, y, z) <= 0.0;
    }

    /** The distance of the point to the tube's surface, negative inside; infinite for a path of no segment. */
    @Override
    public double distanceTo(double x, double y, double z) {
        // With fewer than two points no segment is tried, so the result stays infinite and
        // contains is false.
        double best = Double.POSITIVE_INFINITY;
        for (int i = 1; i < points.size(); i++) {
            Point3f a = points.get(i - 1);
            Point3f b = points.get(i);
            double dx = b.x - a.x, dy = b.y - a.y, dz = b.z - a.z;
            double len2 = dx * dx + dy * dy + dz * dz;
            // The point's projection on the segment as a fraction of its length; a segment of zero
            // length uses its start.
            double t = len2 == 0.0 ? 0.0 : ((x - a.x) * dx + (y - a.y) * dy + (z - a.z) * dz) / len2;
            // Clamped to 0..1 so the nearest point stays on the segment, not on its extension.
            t = Math.max(0.0, Math.min(1.0, t));
            // The radius is taken off, so points within the tube are negative: 1 from the axis
            // with radius 3 gives -2.
            best = Math.min(best, GeometryUtil.distance(x, y, z, a.x + t * dx, a.y + t * dy, a.z + t * dz) - radius);
        }
        return best;
    }
}
