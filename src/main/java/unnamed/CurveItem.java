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
public class CurveItem extends Outcome {

    private final Vector3[] ends = {new Vector3(), new Vector3()};
    private double radius;
    private boolean mirrored;
    private boolean clamped;
    private boolean smooth;

    public CurveItem(AppContext3 app, Project project) {
        super(app, project);
    }

    /** Sets the ends of the axis and the radius. */
    public void setEndpoints(org.jogamp.vecmath.Tuple3d start, org.jogamp.vecmath.Tuple3d end, double radius) {
        ends[0] = new Vector3(start);
        ends[1] = new Vector3(end);
        this.radius = radius;
        setSize(radius, false);
        update();
    }

    /** Moves end <code>index</code> (0 the start, 1 the end) of the axis. */
    public void setEndpoint(int index, Vector3 point) {
        ends[index] = new Vector3(point);
        update();
    }

    /** Sets the axis and radius of fitted cylinder parameters (see {@link ParamSolver}), between the points nearest to start and end. */
    public void setFromParams(double[] params, Vector3 start, Vector3 end) {
        Point3 d = ParamSolver.normalOf(params);
        Vector3 through = ParamSolver.axisPoint(params);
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
        return t >= 0.0 && t <= getLength(false) && signedDistance(new Vector3(x, y, z)) <= 0.0;
    }

    /** The distance to the surface around the axis (outside positive); that to the nearer end plane beyond the ends. */
    @Override
    public double distanceTo(double x, double y, double z) {
        if (!isValid()) {
            return Double.MAX_VALUE;
        }
        Point3 d = getDirection(false);
        double t = GeometryUtil.dot(x - ends[0].x, y - ends[0].y, z - ends[0].z, d.x, d.y, d.z);
        double side = signedDistance(new Vector3(x, y, z));
        double beyond = t < 0.0 ? -t : t - getLength(false);
        return Math.max(side, beyond);
    }

    @Override
    public double computeVolume() {
        return Math.PI * radius * radius * getLength(false);
    }

    @Override
    public void updateGeometry() {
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
        CurveItem shell = new CurveItem(null, getProject());
        Point3 d = getDirection(false);
        double margin = 0.2 * radius;
        shell.setEndpoints(GeometryUtil.offsetPoint(ends[0], d, -margin), GeometryUtil.offsetPoint(ends[1], d, margin),
                radius + margin);
        constraints.add(new Constraint(shell));
        List<Item> items = Optimizer.optimize(constraints, sources, filters, getProject(), addFlags, isNotModal,
                notModalFlag, null, 0, SurfacePoint::new, featureCache);
        List<Item> near = new ArrayList<>();
        for (Item item : items) {
            if (Math.abs(signedDistance(item.getDirection())) <= margin) {
                near.add(item);
            }
        }
        if (near.isEmpty()) {
            return null;
        }
        return ContourFitter.evaluateFit(ends[0], ends[1], radius, near, false);
    }
}
