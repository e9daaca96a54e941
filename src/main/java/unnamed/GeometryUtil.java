package unnamed;

import geom.Coord33;
import geom.Vector33;
import geometry.Point3;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;
import geometry.Vector3Base;

import org.jogamp.vecmath.Tuple3d;

/**
 * Distances, offsets and projections between points, lines and planes.
 */
public class GeometryUtil {

    /** How far, as a part of a window's half height, points may spread across it and still count as one group. */
    public static final double SPREAD_FACTOR = 0.1;

    /**
     * The square root of distanceSquared; to compare distances, the squares avoid the root.
     */
    public static double distance(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Math.sqrt(distanceSquared(x1, y1, z1, x2, y2, z2));
    }

    public static double distanceSquared(double x1, double y1, double z1, double x2, double y2, double z2) {
        // E.g. (0,0,0) to (3,4,0) gives 25, so distance gives 5.
        double dx = x1 - x2, dy = y1 - y2, dz = z1 - z2;
        return dx * dx + dy * dy + dz * dz;
    }

    public static double distance(Tuple3d a, Tuple3d b) {
        return distance(a.x, a.y, a.z, b.x, b.y, b.z);
    }

    /** The distance between the points (x, y, z) and (a, b, c). */
    public static double rayDistance(double x, double y, double z, double a, double b, double c) {
        // The same as distance for these six values.
        return distance(x, y, z, a, b, c);
    }

    /** The point one <code>direction</code> away from <code>point</code>. */
    public static Point32 combine(Point32 point, Vector3 direction) {
        return offset(point, direction, 1.0);
    }

    /** The point <code>distance</code> away from <code>point</code> along the unit <code>direction</code>. */
    public static Point32 offset(Point32 point, Vector3 direction, double distance) {
        // The direction is not normalized here, so its length scales the step.
        return new Point32(point.x + distance * direction.x, point.y + distance * direction.y, point.z + distance * direction.z);
    }

    /**
     * The point of the line through <code>origin</code> along <code>direction</code> nearest to <code>point</code>;
     * null if the direction has no length.
     *
     * @param result when not null, also receives the point
     */
    public static Vector33 project(Vector33 point, Coord33 origin, Vector33 direction, Coord33 result) {
        // t is divided by the squared length, so any nonzero direction works: direction (2,0,0),
        // point 4 along x from origin, gives t 2 and x 4.
        double len2 = direction.x * direction.x + direction.y * direction.y + direction.z * direction.z;
        // Only an exact zero gives null; a very short direction is still used.
        if (len2 == 0.0) {
            return null;
        }
        double t = ((point.x - origin.x) * direction.x + (point.y - origin.y) * direction.y
                + (point.z - origin.z) * direction.z) / len2;
        Vector33 nearest = new Vector33(origin.x + t * direction.x, origin.y + t * direction.y, origin.z + t * direction.z);
        if (result != null) {
            result.set(nearest);
        }
        // A new vector either way; result only receives the same values.
        return nearest;
    }

    /** The angle <code>radians</code> brought into [0, 2&pi;). */
    public static double normalize(double radians) {
        double turn = 2 * Math.PI;
        // % keeps the sign of radians, so a negative remainder needs one turn added: -π/2 gives
        // 3π/2.
        double angle = radians % turn;
        return angle < 0 ? angle + turn : angle;
    }

    /** The surface that shapes face by default: the ground, its normal up. */
    public static Vector3Base defaultSurface() {
        // A new object on each call, so callers may change it.
        return new Coord33(0.0, 0.0, 1.0);
    }

    public static Point3 axisX() {
        return new Point3(1.0, 0.0, 0.0);
    }

    public static Point3 axisY() {
        return new Point3(0.0, 1.0, 0.0);
    }

    public static Point3 axisZ() {
        return new Point3(0.0, 0.0, 1.0);
    }

    /** a - b. */
    public static Vector3 difference(Vector3 a, Vector3 b) {
        return new Vector3(a.x - b.x, a.y - b.y, a.z - b.z);
    }

    public static double dot(Tuple3d a, Tuple3d b) {
        return a.x * b.x + a.y * b.y + a.z * b.z;
    }

    public static double dot(double x1, double y1, double z1, double x2, double y2, double z2) {
        return x1 * x2 + y1 * y2 + z1 * z2;
    }

    /** Whether the vector has unit length (to 1e-6). */
    public static boolean isUnit(Point3 v) {
        // A null vector is not unit; the tolerance is on the length, not its square.
        return v != null && Math.abs(v.length() - 1.0) < 1.0e-6;
    }

    public static Vector3 midPoint(Vector3 a, Vector3 b) {
        return new Vector3(0.5 * (a.x + b.x), 0.5 * (a.y + b.y), 0.5 * (a.z + b.z));
    }

    /** The point <code>distance</code> away from <code>point</code> along <code>direction</code>. */
    public static Vector3 offsetPoint(Vector3 point, Tuple3d direction, double distance) {
        return new Vector3(point.x + distance * direction.x, point.y + distance * direction.y, point.z + distance * direction.z);
    }

    /** The unit direction from a to b; null when they are the same point. */
    public static Point3 vectorBetween(Vector3 a, Vector3 b) {
        // Coincident points give null rather than a division by zero.
        Point3 d = new Point3(b.x - a.x, b.y - a.y, b.z - a.z);
        double length = d.length();
        if (length == 0.0) {
            return null;
        }
        d.scale(1.0 / length);
        return d;
    }

    /** The cross product a x b of the two position vectors. */
    public static Vector3 cross(Point32 a, Point32 b) {
        Vector3 c = new Vector3();
        // Each point is taken as the vector from the origin to it.
        c.cross(new Vector3(a), new Vector3(b));
        return c;
    }

    /** The cross product of <code>a</code> and <code>b</code>. */
    public static Point3 cross(Point3 a, Point3 b) {
        Point3 result = new Point3();
        result.cross(a, b);
        return result;
    }

    /** The segment from <code>start</code> to <code>end</code>. */
    public static Segment segment(Point32 start, Point32 end) {
        return new Segment(start, end);
    }

    /** The point halfway between <code>a</code> and <code>b</code>. */
    public static Point32 midpoint(Point32 a, Point32 b) {
        return new Point32((a.x + b.x) / 2, (a.y + b.y) / 2, (a.z + b.z) / 2);
    }

    /**
     * Where the line through (px, py, pz) along (dx, dy, dz) meets the plane through (ox, oy, oz) of normal
     * (nx, ny, nz); null where the line runs parallel to the plane.
     */
    public static Point32 intersectLinePlane(double px, double py, double pz, double dx, double dy, double dz,
            double ox, double oy, double oz, double nx, double ny, double nz) {
        // Only an exact zero counts as parallel; a nearly parallel line gives a far-off point.
        double denominator = dot(dx, dy, dz, nx, ny, nz);
        if (denominator == 0.0) {
            return null;
        }
        // t may be negative, placing the point behind (px, py, pz): a line from (0,0,5) along
        // (0,0,-1) meets z = 0 at t 5.
        double t = dot(ox - px, oy - py, oz - pz, nx, ny, nz) / denominator;
        return new Point32(px + t * dx, py + t * dy, pz + t * dz);
    }

    /**
     * The offset of <code>point</code> from <code>origin</code> within the plane perpendicular to the unit
     * <code>axis</code>, placed at <code>base</code>.
     */
    public static Point32 toLocal(Point32 point, Point32 origin, Vector3 axis, Point32 base) {
        double ox = point.x - origin.x;
        double oy = point.y - origin.y;
        double oz = point.z - origin.z;
        // Takes out the part along axis, which must be unit length: axis z and offset (1,2,3)
        // leave (1,2,0), then base is added.
        double along = dot(ox, oy, oz, axis.x, axis.y, axis.z);
        return new Point32(base.x + ox - along * axis.x, base.y + oy - along * axis.y, base.z + oz - along * axis.z);
    }

    /** The angle <code>radians</code> as it is shown: in degrees. */
    public static double toDisplayValue(double radians) {
        return Math.toDegrees(radians);
    }

    /** The turn about the vertical axis of a heading of <code>radians</code>, within one turn. */
    public static double toRotationAngle(double radians) {
        // Only brings the angle into [0, 2π), as normalize does.
        return normalize(radians);
    }

    /** The centre transforms turn about unless told otherwise: the origin. */
    public static Vector3 defaultCenter() {
        return new Vector3();
    }

    /** The step from <code>from</code> to <code>to</code>. */
    public static geometry.Span span(geometry.Range from, geometry.Range to) {
        // to less from here, while difference below is a less b: the opposite order.
        return new geometry.Span(to.x - from.x, to.y - from.y);
    }

    /** <code>a</code> less <code>b</code>. */
    public static geometry.Vector2 difference(geometry.Range a, geometry.Range b) {
        return new geometry.Vector2(a.x - b.x, a.y - b.y);
    }

    /** The length of a step of signed size <code>step</code>. */
    public static double distance(double step) {
        return Math.abs(step);
    }

    /** The vector from <code>to</code> to <code>from</code>. */
    public static Vector3 offset(Point32 from, Point32 to) {
        // E.g. from (1,0,0) and to (0,0,0) give (1,0,0).
        return new Vector3(from.x - to.x, from.y - to.y, from.z - to.z);
    }

    /** <code>point</code> moved by <code>vector</code>. */
    public static Point32 offset(Point32 point, Vector3 vector) {
        // The same as combine: a step of exactly one vector.
        return offset(point, vector, 1.0);
    }

    /**
     * Where the line through <code>point</code> along <code>direction</code> meets the plane through
     * <code>origin</code> of normal <code>normal</code>; null where it runs parallel to the plane.
     */
    public static Point32 intersect(Point32 origin, Vector3 normal, Point32 point, Vector3 direction) {
        // The plane comes first here, the line first in intersectLinePlane.
        return intersectLinePlane(point.x, point.y, point.z, direction.x, direction.y, direction.z, origin.x, origin.y,
                origin.z, normal.x, normal.y, normal.z);
    }

    public static double floatDistance(Point33 a, Point33 b) {
        return a.distance(b);
    }

    public static Point33 floatMidpoint(Point33 a, Point33 b) {
        return new Point33((a.x + b.x) / 2, (a.y + b.y) / 2, (a.z + b.z) / 2);
    }

    /** The cross product a x b. */
    public static Vector3 cross(Vector3 a, Vector3 b) {
        Vector3 c = new Vector3();
        c.cross(a, b);
        return c;
    }

    /** The unit direction from a to b; null where they are the same point. */
    public static Point3 direction(Point33 a, Point33 b) {
        Point3 d = new Point3(b.x - a.x, b.y - a.y, b.z - a.z);
        // Only an exact zero length gives null, so normalize never divides by zero.
        if (d.length() == 0.0) {
            return null;
        }
        d.normalize();
        return d;
    }

    /**
     * The distance of (x, y, z) from the flat polygon: from its plane where the point lies over it, else from its
     * nearest side.
     */
    public static double polygonDistance(java.util.List<? extends org.jogamp.vecmath.Tuple3f> polygon, double x, double y, double z) {
        // Without a normal the point never counts as over the polygon, and the nearest side's
        // distance is used.
        Vector3 n = PolygonCenter.normal(polygon);
        Point32 p = new Point32(x, y, z);
        int size = polygon.size();
        boolean inside = n != null;
        double nearest = Double.POSITIVE_INFINITY;
        for (int i = 0; i < size; i++) {
            org.jogamp.vecmath.Tuple3f a = polygon.get(i);
            org.jogamp.vecmath.Tuple3f b = polygon.get((i + 1) % size);
            Vector3 edge = new Vector3(b.x - a.x, b.y - a.y, b.z - a.z);
            Vector3 toP = new Vector3(x - a.x, y - a.y, z - a.z);
            if (n != null) {
                Vector3 c = cross(edge, toP);
                // Over the polygon means on the inner side of every edge for the normal's winding;
                // a point on an edge counts as over it.
                inside &= c.dot(n) >= 0;
            }
            // t clamps the foot to the edge, between 0 and 1; an edge of no length uses its start
            // point.
            double t = edge.lengthSquared() > 0 ? Math.max(0, Math.min(1, toP.dot(edge) / edge.lengthSquared())) : 0;
            nearest = Math.min(nearest, distance(x, y, z, a.x + t * edge.x, a.y + t * edge.y, a.z + t * edge.z));
        }
        if (inside) {
            org.jogamp.vecmath.Tuple3f a = polygon.get(0);
            // The distance from the plane through the first corner, measured along n.
            return Math.abs(dot(x - a.x, y - a.y, z - a.z, n.x, n.y, n.z));
        }
        return nearest;
    }

    /** The vector from a to b. */
    public static Point3 edgeVector(Point33 a, Point33 b) {
        return new Point3(b.x - a.x, b.y - a.y, b.z - a.z);
    }

    public static c.FloatPoint midpointOf(Point33 a, Point33 b) {
        return new c.FloatPoint(floatMidpoint(a, b));
    }

    /** The unit direction from a to b (no length where they are the same point). */
    public static Vector3 direction(org.jogamp.vecmath.Tuple3d a, org.jogamp.vecmath.Tuple3d b) {
        Vector3 d = new Vector3(b.x - a.x, b.y - a.y, b.z - a.z);
        // Coincident points give a zero vector, not null as the Point33 form does.
        if (d.length() > 0) {
            d.normalize();
        }
        return d;
    }

    /** <code>axis</code> made perpendicular to the unit <code>normal</code> (turned the other way, <code>flip</code>). */
    public static Vector3 orientedAxis(Point3 axis, Vector3 normal, boolean flip) {
        Vector3 v = new Vector3(axis);
        if (normal != null) {
            // scaleAdd makes v - (v·n)n: axis (1,0,1) with normal z gives (1,0,0); a null normal
            // leaves the axis as it is.
            v.scaleAdd(-v.dot(normal), normal, v);
        }
        if (flip) {
            // The flip comes after the projection, so it reverses the projected axis.
            v.negate();
        }
        return v;
    }

    /**
     * The point of the line through <code>origin</code> along <code>direction</code> nearest to <code>point</code>,
     * or, where <code>direction</code> is a point (a centre), the point itself; null without a line.
     */
    public static c.DoublePoint projectPoint(Point32 origin, Vector3 direction, org.jogamp.vecmath.Tuple3f point,
            Vector3 unused) {
        // A null origin or direction, or a direction of no length, gives null; a null point throws
        // below.
        if (origin == null || direction == null || direction.length() == 0) {
            return null;
        }
        Vector3 d = new Vector3(direction);
        // Normalizing a copy leaves the caller's direction as it was and makes t a distance along
        // the line.
        d.normalize();
        double t = dot(point.x - origin.x, point.y - origin.y, point.z - origin.z, d.x, d.y, d.z);
        return new c.DoublePoint(origin.x + t * d.x, origin.y + t * d.y, origin.z + t * d.z);
    }

    public static double distance(org.jogamp.vecmath.Tuple3f a, org.jogamp.vecmath.Tuple3f b) {
        return distance(a.x, a.y, a.z, b.x, b.y, b.z);
    }

    // single-precision points and directions, as the thick polygon gives them

    public static float dot(org.jogamp.vecmath.Tuple3f a, org.jogamp.vecmath.Tuple3f b) {
        // Float arithmetic, unlike the double dot products above.
        return a.x * b.x + a.y * b.y + a.z * b.z;
    }

    public static double dot(Tuple3d a, org.jogamp.vecmath.Tuple3f b) {
        // Mixes a double and a float tuple; the result is a double.
        return a.x * b.x + a.y * b.y + a.z * b.z;
    }

    public static geom.Point3 cross(geom.Point3 a, geom.Point3 b) {
        geom.Point3 c = new geom.Point3();
        c.cross(a, b);
        return c;
    }

    /** The unit direction from a to b; null where they are the same point. */
    public static geom.Point3 edgeDirection(Point33 a, Point33 b) {
        geom.Point3 d = new geom.Point3(b.x - a.x, b.y - a.y, b.z - a.z);
        if (d.length() == 0) {
            return null;
        }
        d.normalize();
        return d;
    }

    /** The vector from a to b. */
    public static geom.Point3 vectorBetween(Point33 a, Point33 b) {
        return new geom.Point3(b.x - a.x, b.y - a.y, b.z - a.z);
    }

    /** The length of the edge from a to b (the side of a prism a unit deep has this area). */
    public static double crossTerm(Point33 a, Point33 b) {
        return a.distance(b);
    }

    public static Point33 midpoint(Point33 a, Point33 b) {
        return floatMidpoint(a, b);
    }

    /** <code>point</code> moved <code>distance</code> along <code>direction</code>. */
    public static Point33 offsetPoint(Point33 point, org.jogamp.vecmath.Tuple3f direction, double distance) {
        // Worked out in double, then each coordinate rounded to float.
        return new Point33((float) (point.x + distance * direction.x), (float) (point.y + distance * direction.y),
                (float) (point.z + distance * direction.z));
    }

    public static Point32 offsetPoint(Point32 point, org.jogamp.vecmath.Tuple3f direction, double distance) {
        return new Point32(point.x + distance * direction.x, point.y + distance * direction.y, point.z + distance * direction.z);
    }

    /**
     * Where the line through <code>point</code> along <code>direction</code> meets the plane through
     * <code>origin</code> of normal <code>normal</code>; null where it runs parallel (the flag: also behind the point).
     */
    public static Point33 intersectPlanes(Point33 point, org.jogamp.vecmath.Tuple3f direction, Point33 origin,
            org.jogamp.vecmath.Tuple3f normal, boolean both) {
        // A null point or origin gives null; a null direction or normal throws.
        if (point == null || origin == null) {
            return null;
        }
        Point32 p = intersectLinePlane(point.x, point.y, point.z, direction.x, direction.y, direction.z, origin.x,
                origin.y, origin.z, normal.x, normal.y, normal.z);
        return p != null ? new Point33(p) : null;
    }

    /** Where the line through <code>point</code> along <code>direction</code> meets the plane through <code>origin</code> of <code>normal</code>. */
    public static Point33 projectOntoPlane(Point33 origin, org.jogamp.vecmath.Tuple3f normal, Point33 point,
            org.jogamp.vecmath.Tuple3f direction) {
        // The plane comes first here, the line first in intersectPlanes.
        return intersectPlanes(point, direction, origin, normal, true);
    }

    /** The signed distance of (x, y, z) from the plane through p of normal n. */
    public static double planeDistance(double x, double y, double z, float px, float py, float pz, float nx, float ny,
            float nz) {
        // Positive on the side the normal points to; it grows with the normal's length, e.g.
        // normal (0,0,2) doubles it.
        return dot(x - px, y - py, z - pz, nx, ny, nz);
    }
}
