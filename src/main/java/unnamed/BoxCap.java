package unnamed;

import java.util.ArrayList;
import java.util.List;

import c.DoublePoint;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

/** A box that closes a planar shape: its corners in a frame, and which of its six faces are closed. */
public class BoxCap extends Outcome implements CapShape {

    private Camera frame = new Camera();
    private final double[] min = new double[3];
    private final double[] max = new double[3];
    /** The faces -x, +x, -y, +y, -z, +z. */
    private boolean[] closed = {true, true, true, true, true, true};

    /** A box of a planar shape, in the shape's coordinates; it belongs to no project. */
    public BoxCap(AppContext3 app, Account coordinates) {
        super(app, null);
    }

    /** Sets the box from (x0, y0, z0) to (x1, y1, z1) in <code>frame</code>. */
    public void init(Camera frame, double x0, double y0, double z0, double x1, double y1, double z1) {
        this.frame = new Camera(frame);
        // Corners may come in any order; each axis is sorted, so (2,0,1) to (0,1,0) gives min
        // (0,0,0) and max (2,1,1).
        min[0] = Math.min(x0, x1);
        min[1] = Math.min(y0, y1);
        min[2] = Math.min(z0, z1);
        max[0] = Math.max(x0, x1);
        max[1] = Math.max(y0, y1);
        max[2] = Math.max(z0, z1);
    }

    /** Sets which faces are closed, in the order -x, +x, -y, +y, -z, +z. */
    public void configure(boolean[] faces) {
        // A clone, so later changes to the caller's array do not reach the box; hitTest reads six
        // entries.
        closed = faces.clone();
    }

    @Override
    public boolean isValid() {
        // A box flat on any axis counts as invalid.
        return max[0] > min[0] && max[1] > min[1] && max[2] > min[2];
    }

    /** The distance of the point from the box's surface, negative inside. */
    @Override
    public double distanceTo(double x, double y, double z) {
        // In the box's own frame the faces are axis-aligned, so each axis is checked alone.
        Point32 p = frame.toLocal(new Point32(x, y, z));
        double[] c = {p.x, p.y, p.z};
        double outside = 0, inside = Double.NEGATIVE_INFINITY;
        for (int k = 0; k < 3; k++) {
            // Positive d is how far outside the slab on that axis, negative how deep inside it.
            double d = Math.max(min[k] - c[k], c[k] - max[k]);
            outside += d > 0 ? d * d : 0;
            inside = Math.max(inside, d);
        }
        // Outside gives the straight distance, e.g. 3 and 4 beyond on two axes give 5; inside, 2
        // from the nearest face gives -2.
        return outside > 0 ? Math.sqrt(outside) : inside;
    }

    private List<Point33> face(double z) {
        List<Point33> points = new ArrayList<>();
        // Corners in turn around the rectangle, so a line loop through them draws its outline.
        double[][] xy = {{min[0], min[1]}, {max[0], min[1]}, {max[0], max[1]}, {min[0], max[1]}};
        for (double[] p : xy) {
            points.add(new Point33(frame.toWorld(p[0], p[1], z)));
        }
        return points;
    }

    @Override
    public Orientation getBounds() {
        Orientation box = new Orientation();
        // The two caps together give all eight corners.
        box.add(face(min[2]));
        box.add(face(max[2]));
        return box;
    }

    /** The box's node: the outlines of its bottom and top, in its colour. */
    @Override
    public SceneNode.Built createNode(Viewport viewport, Origin owner) {
        RenderNode node = new RenderNode(owner);
        node.addChild(Origin.lineLoop(face(min[2]), getColor()));
        node.addChild(Origin.lineLoop(face(max[2]), getColor()));
        return new SceneNode.Built(node);
    }

    /** Where the ray first meets a closed face of the box; null if it misses them. */
    @Override
    public Intersection hitTest(DoublePoint base, Vector3 ray) {
        Point32 o = frame.toLocal(base);
        Vector3 r = frame.rotate(ray.x, ray.y, ray.z);
        double[] p = {o.x, o.y, o.z};
        double[] d = {r.x, r.y, r.z};
        double best = Double.POSITIVE_INFINITY;
        for (int k = 0; k < 3; k++) {
            for (int side = 0; side < 2; side++) {
                // Open faces are skipped, and so are axes the ray runs parallel to, which would
                // divide by zero.
                if (!closed[2 * k + side] || d[k] == 0) {
                    continue;
                }
                // Ray parameter at the face's plane: base x -2, direction x 1, min x 0 give t 2.
                double t = ((side == 0 ? min[k] : max[k]) - p[k]) / d[k];
                // The other two axes; k 0 gives a 1 and b 2.
                int a = (k + 1) % 3, b = (k + 2) % 3;
                double pa = p[a] + t * d[a], pb = p[b] + t * d[b];
                // Hits behind the base are dropped; points on an edge count.
                if (t >= 0 && pa >= min[a] && pa <= max[a] && pb >= min[b] && pb <= max[b]) {
                    best = Math.min(best, t);
                }
            }
        }
        return best == Double.POSITIVE_INFINITY ? null : new Intersection(GeometryUtil.offset(base, ray, best));
    }
}
