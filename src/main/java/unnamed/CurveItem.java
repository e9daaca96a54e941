package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import geom.Vector33;
import geometry.Point3;
import geometry.Vector3;

/**
 * A cylinder around a straight axis, as the cylinder fits make it: the two ends of its axis and its radius.
 */
public class CurveItem extends Outcome implements CapShape {

    /**
     * ends[0] is the start and ends[1] the end. Both begin at the origin, so the item is invalid
     * until they are set.
     */
    private final Vector3[] ends = {new Vector3(), new Vector3()};
    private double radius;
    private boolean mirrored;
    private boolean clamped;
    private boolean smooth;

    public CurveItem(AppContext3 app, Project project) {
        super(app, project);
    }

    /** The cylinder of a planar shape, in the shape's coordinates; it belongs to no project. */
    public CurveItem(AppContext3 app, Camera3 coordinates) {
        super(app, null);
    }

    /** Which ends of the cylinder are closed: the start and the end. */
    private boolean[] closedEnds = {true, true};

    /** Same as {@link #setEndpoints}. */
    public void build(org.jogamp.vecmath.Tuple3d start, org.jogamp.vecmath.Tuple3d end, double radius) {
        setEndpoints(start, end, radius);
    }

    /** Sets which ends are closed: the start, then the end; a missing flag leaves that end open. */
    public void configure(boolean[] closed) {
        // Copies the flags, so later changes to closed don't reach the cylinder; an empty array
        // opens both ends.
        closedEnds = new boolean[] {closed.length > 0 && closed[0], closed.length > 1 && closed[1]};
    }

    /** The box around the cylinder's two end circles. */
    @Override
    public Orientation getBounds() {
        Orientation box = new Orientation();
        // Sixteen sampled points on each rim, so the box can fall slightly inside the true circles
        // between points.
        box.add(rim(0, 16));
        box.add(rim(1, 16));
        return box;
    }

    /** The circle of <code>n</code> points around end <code>index</code> of the axis. */
    private List<geometry.Point33> rim(int index, int n) {
        Point3 d = getDirection(false);
        // The helper axis is x unless d is within about 26 degrees of it (|d.x| >= 0.9), then y,
        // so it is never nearly parallel to d.
        Vector3 u = GeometryUtil.orientedAxis(Math.abs(d.x) < 0.9 ? new Point3(1, 0, 0) : new Point3(0, 1, 0),
                new Vector3(d), false);
        u.normalize();
        Vector3 w = new Vector3();
        w.cross(new Vector3(d), u);
        List<geometry.Point33> points = new ArrayList<>();
        for (int k = 0; k < n; k++) {
            // Point k is at angle 2πk/n: with n = 16, a step of 22.5 degrees.
            double a = 2 * Math.PI * k / n;
            points.add(new geometry.Point33((float) (ends[index].x + radius * (Math.cos(a) * u.x + Math.sin(a) * w.x)),
                    (float) (ends[index].y + radius * (Math.cos(a) * u.y + Math.sin(a) * w.y)),
                    (float) (ends[index].z + radius * (Math.cos(a) * u.z + Math.sin(a) * w.z))));
        }
        return points;
    }

    /** The cylinder's node: its end circles, in its colour. */
    @Override
    public SceneNode.Built createNode(Viewport viewport, Origin owner) {
        RenderNode node = new RenderNode(owner);
        // An invalid cylinder gets an empty node rather than none.
        if (isValid()) {
            node.addChild(Origin.lineLoop(rim(0, 32), getColor()));
            node.addChild(Origin.lineLoop(rim(1, 32), getColor()));
        }
        return new SceneNode.Built(node);
    }

    /** Where the ray first meets the cylinder's side or a closed end; null if it misses. */
    @Override
    public Intersection hitTest(c.DoublePoint base, Vector3 ray) {
        if (!isValid()) {
            return null;
        }
        Point3 d = getDirection(false);
        double best = Double.POSITIVE_INFINITY;
        // the side: |(p + t r - e0) x d| = radius
        Vector3 o = new Vector3(base.x - ends[0].x, base.y - ends[0].y, base.z - ends[0].z);
        Vector3 a = new Vector3(ray.x, ray.y, ray.z);
        // Removes the part of the ray along the axis, leaving the part across it; the offset below
        // is treated the same way.
        a.scaleAdd(-a.dot(d), new Vector3(d), a);
        Vector3 b = new Vector3(o);
        b.scaleAdd(-b.dot(d), new Vector3(d), b);
        // Quadratic in t for |a t + b|² = radius². qa is zero for a ray parallel to the axis,
        // which can then hit only an end.
        double qa = a.dot(a), qb = 2 * a.dot(b), qc = b.dot(b) - radius * radius;
        double disc = qb * qb - 4 * qa * qc;
        if (qa > 0 && disc >= 0) {
            for (double t : new double[] {(-qb - Math.sqrt(disc)) / (2 * qa), (-qb + Math.sqrt(disc)) / (2 * qa)}) {
                // The hit's position along the axis from the start; it counts only between 0 and
                // the length.
                double along = o.dot(d) + t * ray.dot(new Vector3(d));
                if (t >= 0 && along >= 0 && along <= getLength(false)) {
                    best = Math.min(best, t);
                }
            }
        }
        // the closed ends
        for (int index = 0; index < 2; index++) {
            if (!closedEnds[index]) {
                continue;
            }
            geometry.Point32 hit = GeometryUtil.intersect(new geometry.Point32(ends[index]), new Vector3(d), base, ray);
            // A closed end counts only where the hit lies within radius of the end's centre.
            if (hit != null && GeometryUtil.distance(hit, new geometry.Point32(ends[index])) <= radius) {
                double t = GeometryUtil.dot(hit.x - base.x, hit.y - base.y, hit.z - base.z, ray.x, ray.y, ray.z);
                // Hits behind the base are ignored.
                if (t >= 0) {
                    best = Math.min(best, t);
                }
            }
        }
        // The nearest non-negative t of the side and the ends.
        return best == Double.POSITIVE_INFINITY ? null : new Intersection(GeometryUtil.offset(base, ray, best));
    }

    /** Sets the ends of the axis and the radius. */
    public void setEndpoints(org.jogamp.vecmath.Tuple3d start, org.jogamp.vecmath.Tuple3d end, double radius) {
        ends[0] = new Vector3(start);
        ends[1] = new Vector3(end);
        this.radius = radius;
        // setSize is given the radius, not the diameter.
        setSize(radius, false);
        update();
    }

    /** Moves end <code>index</code> (0 the start, 1 the end) of the axis. */
    public void setEndpoint(int index, Vector3 point) {
        // Unlike setEndpoints, this leaves radius and size as they are.
        ends[index] = new Vector3(point);
        update();
    }

    /** Sets the axis and radius of fitted cylinder parameters (see {@link ParamSolver}), between the points nearest to start and end. */
    public void setFromParams(double[] params, Vector3 start, Vector3 end) {
        Point3 d = ParamSolver.normalOf(params);
        Vector3 through = ParamSolver.axisPoint(params);
        // s and e are the projections of start and end on the axis, so the new ends are the axis
        // points nearest to them; params[4] becomes the radius.
        double s = GeometryUtil.dot(GeometryUtil.difference(start, through), d);
        double e = GeometryUtil.dot(GeometryUtil.difference(end, through), d);
        setEndpoints(GeometryUtil.offsetPoint(through, d, s), GeometryUtil.offsetPoint(through, d, e), params[4]);
    }

    /** End <code>index</code> of the axis (0 the start, 1 the end); in world coordinates, also when local. */
    public Vector3 getPoint(int index, boolean local) {
        return new Vector3(ends[index]);
    }

    /** The unit direction of the axis, from start to end. */
    public Point3 getDirection(boolean local) {
        Point3 d = GeometryUtil.vectorBetween(ends[0], ends[1]);
        // When vectorBetween gives null, +z stands in, so callers always get a direction.
        return d != null ? d : new Point3(0.0, 0.0, 1.0);
    }

    /** The diameter. */
    public float getWidth(boolean unscaled) {
        return (float) (2.0 * radius);
    }

    public double getLength(boolean unscaled) {
        return GeometryUtil.distance(ends[0], ends[1]);
    }

    /** The distance of the point to the surface of the cylinder (around the infinite axis), outside positive. */
    public double signedDistance(Vector3 point) {
        return ParamSolver.distance(point.x, point.y, point.z, ends[0].x, ends[0].y, ends[0].z, ends[1].x, ends[1].y,
                ends[1].z, radius);
    }

    @Override
    public boolean isValid() {
        // A zero radius or length, as after construction, is invalid; the tests below then return
        // their empty answer.
        return radius > 0.0 && getLength(false) > 0.0;
    }

    /** Whether the point lies inside the cylinder, between the ends of its axis. */
    @Override
    public boolean containsPoint(double x, double y, double z) {
        if (!isValid()) {
            return false;
        }
        Point3 d = getDirection(false);
        double t = GeometryUtil.dot(x - ends[0].x, y - ends[0].y, z - ends[0].z, d.x, d.y, d.z);
        // t is the position along the axis; the side test ignores the ends, hence the range check.
        return t >= 0.0 && t <= getLength(false) && signedDistance(new Vector3(x, y, z)) <= 0.0;
    }

    /** The distance to the surface around the axis (outside positive); that to the nearer end plane beyond the ends. */
    @Override
    public double distanceTo(double x, double y, double z) {
        if (!isValid()) {
            // MAX_VALUE, so no margin takes in an invalid cylinder.
            return Double.MAX_VALUE;
        }
        Point3 d = getDirection(false);
        double t = GeometryUtil.dot(x - ends[0].x, y - ends[0].y, z - ends[0].z, d.x, d.y, d.z);
        double side = signedDistance(new Vector3(x, y, z));
        // Negative between the ends, so there the side distance decides. With length 10 and t =
        // 12, the point is 2 beyond the end.
        double beyond = t < 0.0 ? -t : t - getLength(false);
        return Math.max(side, beyond);
    }

    @Override
    public double computeVolume() {
        // πr²L: radius 1 and length 2 give about 6.28.
        return Math.PI * radius * radius * getLength(false);
    }

    @Override
    public void updateGeometry() {
        // The position is the axis midpoint, set before the superclass updates the rest.
        moveTo(new Vector33(GeometryUtil.midPoint(ends[0], ends[1])));
        super.updateGeometry();
    }

    /** The entry the curve is in; null if none. */
    public EntryRef getParent() {
        return getEntry();
    }

    public boolean isMirrored() {
        return mirrored;
    }

    public boolean isClamped() {
        return clamped;
    }

    public boolean isSmooth() {
        return smooth;
    }

    /**
     * Fits the cylinder again to the points of the sources that lie within a fifth of its radius of its surface,
     * from its present axis and radius; null when there are no such points.
     */
    public SearchResult evaluate(List<ModelSource> sources, List<Filter> filters, boolean isNotModal, int notModalFlag,
            Map<Defaults, Defaults> featureCache, int addFlags) {
        List<Constraint> constraints = new ArrayList<>();
        // A wider cylinder used only to gather candidate points; it has no app but the same
        // project.
        CurveItem shell = new CurveItem(null, getProject());
        Point3 d = getDirection(false);
        // Radius 5 gives margin 1: the shell is 1 longer at each end and has radius 6.
        double margin = 0.2 * radius;
        shell.setEndpoints(GeometryUtil.offsetPoint(ends[0], d, -margin), GeometryUtil.offsetPoint(ends[1], d, margin),
                radius + margin);
        // INCLUDE with no margin: the points inside the shell.
        constraints.add(new Constraint(shell));
        List<Item> items = Optimizer.optimize(constraints, sources, filters, getProject(), addFlags, isNotModal,
                notModalFlag, null, 0, SurfacePoint::new, featureCache);
        List<Item> near = new ArrayList<>();
        for (Item item : items) {
            // The shell also takes points near the axis; this keeps only the items within margin
            // of the surface around the axis.
            if (Math.abs(signedDistance(item.getDirection())) <= margin) {
                near.add(item);
            }
        }
        if (near.isEmpty()) {
            return null;
        }
        // The fit starts from the present ends and radius.
        return ContourFitter.evaluateFit(ends[0], ends[1], radius, near, false);
    }
}
