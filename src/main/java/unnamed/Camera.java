package unnamed;

import geometry.Matrix4;
import geometry.Vector3Base;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Vector3d;

/**
 * A right-handed orthonormal frame: an origin and three unit axes in world coordinates.
 */
public class Camera implements Camera3 {

    /**
     * setSurface and reoriented keep the axes unit, perpendicular and with z = x cross y; setAxes
     * does so only with both flags true, and decode, set(Matrix4d) and invert take values as
     * given.
     */
    private final Vector3d origin = new Vector3d();
    private final Vector3d xAxis = new Vector3d(1.0, 0.0, 0.0);
    private final Vector3d yAxis = new Vector3d(0.0, 1.0, 0.0);
    private final Vector3d zAxis = new Vector3d(0.0, 0.0, 1.0);

    public Camera() {
    }

    /** A copy of <code>other</code>. */
    public Camera(Camera other) {
        set(other);
    }

    /** The frame of a transform as {@link #toMatrix()} gives it: axes as columns, origin as translation. */
    public Camera(geometry.Matrix3Interface matrix) {
        set((org.jogamp.vecmath.Matrix4d) matrix);
    }

    /** Takes the origin and axes of <code>other</code>. */
    private void set(Camera other) {
        origin.set(other.origin);
        xAxis.set(other.xAxis);
        yAxis.set(other.yAxis);
        zAxis.set(other.zAxis);
    }

    /** Takes the frame of a transform as {@link #toMatrix()} gives it. */
    private void set(org.jogamp.vecmath.Matrix4d m) {
        // Reads the layout toMatrix writes: the origin from column 3, the axes from columns 0 to
        // 2.
        origin.set(m.m03, m.m13, m.m23);
        xAxis.set(m.m00, m.m10, m.m20);
        yAxis.set(m.m01, m.m11, m.m21);
        zAxis.set(m.m02, m.m12, m.m22);
    }

    public void setPosition(Tuple3d position) {
        origin.set(position);
    }

    /**
     * Sets the x and y axes; z is their cross product.
     *
     * @param orthogonalize when true, y is made perpendicular to x (y = z cross x)
     * @param normalize when true, the axes are scaled to unit length
     */
    public void setAxes(Vector3d x, Vector3d y, boolean orthogonalize, boolean normalize) {
        xAxis.set(x);
        yAxis.set(y);
        // z comes from x and y as passed, before y is changed, so x and y must not be parallel: a
        // zero z leaves no axis that can be made unit.
        zAxis.cross(xAxis, yAxis);
        if (orthogonalize) {
            // y = z cross x is perpendicular to both and keeps the frame right-handed; x = (1, 0,
            // 0), y = (1, 1, 0) gives z = (0, 0, 1), then y = (0, 1, 0).
            yAxis.cross(zAxis, xAxis);
        }
        if (normalize) {
            // Without this, z's length is |x| |y| times the sine of their angle, not 1.
            xAxis.normalize();
            yAxis.normalize();
            zAxis.normalize();
        }
    }

    /**
     * Turns the frame so that its z axis is the given normal.
     *
     * @param keepX when true, x stays as close to the current x axis as the normal allows;
     *        otherwise x is the world axis least parallel to the normal, made perpendicular
     */
    public void setSurface(Vector3Base normal, boolean keepX) {
        // The normal must not be zero.
        Vector3d z = new Vector3d(normal.getX(), normal.getY(), normal.getZ());
        z.normalize();
        Vector3d x = new Vector3d(xAxis);
        // The world-axis fallback also applies when x lies within 1e-9 of parallel to z, where
        // removing its z part would leave almost nothing; this test assumes the current x axis is
        // unit.
        if (!keepX || Math.abs(x.dot(z)) > 1.0 - 1e-9) {
            double ax = Math.abs(z.x), ay = Math.abs(z.y), az = Math.abs(z.z);
            // Takes the world axis of z's smallest absolute component, ties going to x and then y:
            // z = (0, 0, 1) gives (1, 0, 0), z = (0.6, 0, 0.8) gives (0, 1, 0).
            x.set(ax <= ay && ax <= az ? 1.0 : 0.0, ay < ax && ay <= az ? 1.0 : 0.0, az < ax && az < ay ? 1.0 : 0.0);
        }
        // Removes x's part along z; keeping x = (1, 0, 0) with z = (0.6, 0, 0.8) leaves (0.64, 0,
        // -0.48), normalized to (0.8, 0, -0.6).
        x.scaleAdd(-x.dot(z), z, x);
        x.normalize();
        zAxis.set(z);
        xAxis.set(x);
        // With z and x unit and perpendicular, this y is unit and the frame right-handed.
        yAxis.cross(zAxis, xAxis);
    }

    /** The transform from frame to world coordinates: axes as columns, origin as translation. */
    public Matrix4 toMatrix() {
        // Arguments run row by row: the axes fill columns 0 to 2 and the origin column 3, so the
        // matrix takes frame coordinates to world ones.
        return new Matrix4(xAxis.x, yAxis.x, zAxis.x, origin.x,
                xAxis.y, yAxis.y, zAxis.y, origin.y,
                xAxis.z, yAxis.z, zAxis.z, origin.z,
                0.0, 0.0, 0.0, 1.0);
    }

    /** Turns the frame so that its z axis points along <code>direction</code> (see {@link #setSurface}). */
    public void setDirection(geometry.Direction direction, boolean keepX) {
        setSurface(direction, keepX);
    }

    /** Same as {@link #setPosition}. */
    public void setOrigin(Tuple3d origin) {
        setPosition(origin);
    }

    /** Same as {@link #setSurface}. */
    public void orient(geometry.Surface normal, boolean keepX) {
        setSurface(normal, keepX);
    }

    /** The x axis (a copy). */
    public geometry.Vector3 getFirstAxis() {
        return new geometry.Vector3(xAxis);
    }

    /** The y axis (a copy). */
    public geometry.Vector3 getSecondAxis() {
        return new geometry.Vector3(yAxis);
    }

    /** The z axis (a copy). */
    public geometry.Vector3 getThirdAxis() {
        return new geometry.Vector3(zAxis);
    }

    /** The z axis. */
    public geometry.Vector3 getAxis() {
        return new geometry.Vector3(zAxis);
    }

    /** The coordinates in the frame of the world point p. */
    public double localX(Tuple3d p) {
        // The dot product of p - origin with the axis, a coordinate only while the axes are unit
        // and perpendicular; origin (1, 2, 3), x axis (0, 1, 0), p (4, 6, 3) gives 4.
        return (p.x - origin.x) * xAxis.x + (p.y - origin.y) * xAxis.y + (p.z - origin.z) * xAxis.z;
    }

    public double localY(Tuple3d p) {
        return (p.x - origin.x) * yAxis.x + (p.y - origin.y) * yAxis.y + (p.z - origin.z) * yAxis.z;
    }

    public double localZ(Tuple3d p) {
        return (p.x - origin.x) * zAxis.x + (p.y - origin.y) * zAxis.y + (p.z - origin.z) * zAxis.z;
    }

    /** How far along the z axis the world point (x, y, z) lies. */
    public double project(double x, double y, double z) {
        return localZ(new Vector3d(x, y, z));
    }

    /** The point of the frame's coordinates (x, y, z) in the world. */
    public c.DoublePoint toWorld(double x, double y, double z) {
        return new c.DoublePoint(toWorldX(x, y, z), toWorldY(x, y, z), toWorldZ(x, y, z));
    }

    public double toWorldX(double x, double y, double z) {
        // Undoes localX, localY and localZ only while the frame is orthonormal.
        return origin.x + x * xAxis.x + y * yAxis.x + z * zAxis.x;
    }

    public double toWorldY(double x, double y, double z) {
        return origin.y + x * xAxis.y + y * yAxis.y + z * zAxis.y;
    }

    public double toWorldZ(double x, double y, double z) {
        return origin.z + x * xAxis.z + y * yAxis.z + z * zAxis.z;
    }

    /** The world point in the frame's coordinates. */
    public geometry.Point33 toLocal(org.jogamp.vecmath.Tuple3f p) {
        Vector3d w = new Vector3d(p.x, p.y, p.z);
        return new geometry.Point33((float) localX(w), (float) localY(w), (float) localZ(w));
    }

    /** The origin. */
    public geometry.Point32 getPosition() {
        return new geometry.Point32(origin);
    }

    /** The x axis, the way the frame looks. */
    public geometry.Vector3 getDirection() {
        return new geometry.Vector3(xAxis);
    }

    /** The y axis. */
    public geometry.Vector3 getUpVector() {
        return new geometry.Vector3(yAxis);
    }

    /** The z axis, normal to the direction and the up vector. */
    public geometry.Vector3 getNormal() {
        return new geometry.Vector3(zAxis);
    }

    /** Same as {@link #setAxes}: <code>direction</code> is the x axis, <code>up</code> the y axis. */
    public void setOrientation(geometry.Vector3 direction, geometry.Vector3 up, boolean orthogonalize, boolean normalize) {
        setAxes(direction, up, orthogonalize, normalize);
    }

    /** How deep the world point p lies along the normal (z axis). */
    public double depthOf(geometry.Point32 p) {
        return localZ(p);
    }

    /** How far the world point p lies from the origin along the direction (x axis), signed. */
    public double distanceTo(geometry.Point32 p) {
        return localX(p);
    }

    /** The origin, written into <code>into</code> (a new vector when null). */
    public geometry.Vector3 getCenter(geometry.Vector3 into) {
        geometry.Vector3 center = into == null ? new geometry.Vector3() : into;
        center.set(origin);
        return center;
    }

    /** Puts the frame back at the world's origin and axes. */
    public void reset() {
        origin.set(0.0, 0.0, 0.0);
        xAxis.set(1.0, 0.0, 0.0);
        yAxis.set(0.0, 1.0, 0.0);
        zAxis.set(0.0, 0.0, 1.0);
    }

    /** Looks from the eye (the origin) at <code>target</code>, with <code>up</code> upwards. */
    public void setup(org.jogamp.vecmath.Tuple3d target, org.jogamp.vecmath.Tuple3d up, boolean orthogonalize, boolean normalize) {
        // The x axis is target minus the current origin, so the origin must be placed first; a
        // target at the origin gives a zero x axis.
        geometry.Vector3 direction = new geometry.Vector3(target.x - origin.x, target.y - origin.y, target.z - origin.z);
        setOrientation(direction, new geometry.Vector3(up.x, up.y, up.z), orthogonalize, normalize);
    }

    /** The origin, as a point of floats. */
    public geometry.Point33 getCenter() {
        return new geometry.Point33(origin);
    }

    public geometry.Point3 getXAxis() {
        return new geometry.Point3(xAxis);
    }

    public geometry.Point3 getYAxis() {
        return new geometry.Point3(yAxis);
    }

    public geometry.Point3 getZAxis() {
        return new geometry.Point3(zAxis);
    }

    /** The point of the frame's coordinates (x, y, z) in the world. */
    public geometry.Point32 pointAt(double x, double y, double z) {
        return new geometry.Point32(toWorldX(x, y, z), toWorldY(x, y, z), toWorldZ(x, y, z));
    }

    /** A frame at <code>position</code> whose z axis is <code>axis</code>, its x axis kept as near to this one's as it allows. */
    public Camera reoriented(Tuple3d position, Tuple3d axis) {
        // Builds a new frame; this one is left unchanged.
        Camera frame = new Camera(this);
        frame.origin.set(position);
        Vector3d z = new Vector3d(axis);
        z.normalize();
        Vector3d x = new Vector3d(xAxis);
        x.scaleAdd(-x.dot(z), z, x);
        // When the projected x is shorter than 1e-9, this y axis is projected instead. The test is
        // on that length, not on the dot product as in setSurface.
        if (x.length() < 1e-9) {
            x.set(yAxis);
            x.scaleAdd(-x.dot(z), z, x);
        }
        x.normalize();
        frame.zAxis.set(z);
        frame.xAxis.set(x);
        // z and x are unit and perpendicular, so this y completes a right-handed unit frame.
        frame.yAxis.cross(z, x);
        return frame;
    }

    /** The angle, in radians, from the x axis to <code>direction</code>. */
    public double angleTo(Tuple3d direction) {
        // Between 0 and pi; direction must not be zero.
        return xAxis.angle(new Vector3d(direction));
    }

    /** The frame as text: the origin and the x, y and z axes, twelve numbers. */
    public String encode() {
        StringBuilder text = new StringBuilder();
        for (Vector3d v : new Vector3d[] {origin, xAxis, yAxis, zAxis}) {
            // Origin, x, y, z, three numbers each, the order decode reads. Double's text form
            // parses back to the same value.
            text.append(v.x).append(' ').append(v.y).append(' ').append(v.z).append(' ');
        }
        return text.toString().trim();
    }

    /** Takes the frame that {@link #encode()} wrote. */
    public void decode(String text) {
        // Fewer than twelve numbers throws ArrayIndexOutOfBoundsException, a non-number
        // NumberFormatException, and any beyond twelve are ignored. Vectors set before a failure
        // keep their new values.
        String[] parts = text.trim().split("\\s+");
        Vector3d[] vectors = {origin, xAxis, yAxis, zAxis};
        for (int k = 0; k < 4; k++) {
            vectors[k].set(Double.parseDouble(parts[3 * k]), Double.parseDouble(parts[3 * k + 1]),
                    Double.parseDouble(parts[3 * k + 2]));
        }
    }

    // the names a quadrangle knows the frame's parts by

    public geometry.Point33 origin() {
        return getCenter();
    }

    public geometry.Point32 center() {
        return getPosition();
    }

    public geometry.Point3 xAxis() {
        return getXAxis();
    }

    public geometry.Point3 yAxis() {
        return getYAxis();
    }

    public geometry.Point3 zAxis() {
        return getZAxis();
    }

    public geometry.Vector3 normal() {
        return getNormal();
    }

    /** Same as {@link #setAxes}. */
    public void setAxisVectors(Vector3d x, Vector3d y, boolean orthogonalize, boolean normalize) {
        setAxes(x, y, orthogonalize, normalize);
    }

    /** Same as {@link #setOrigin(org.jogamp.vecmath.Tuple3f)}. */
    public void setOriginFloat(org.jogamp.vecmath.Tuple3f p) {
        setOrigin(p);
    }

    /** Same as {@link #toLocal(org.jogamp.vecmath.Tuple3f)}. */
    public geometry.Point33 toLocalPoint(geometry.Point33 p) {
        return toLocal(p);
    }

    /** The world point p in the frame's coordinates. */
    public geometry.Point32 toLocal(Tuple3d p) {
        return new geometry.Point32(localX(p), localY(p), localZ(p));
    }

    /** The direction of the frame's coordinates (x, y) in the world (the third argument is the z step: 0 in the plane). */
    public geometry.Vector3 vectorToWorld(double x, double y, int z) {
        // Adds only multiples of the axes, no origin, as befits a direction.
        Vector3d v = new Vector3d();
        v.scaleAdd(x, xAxis, v);
        v.scaleAdd(y, yAxis, v);
        v.scaleAdd(z, zAxis, v);
        return new geometry.Vector3(v);
    }

    /** The length of the world vector (x, y, z) within the frame's x-y plane. */
    public double measure(double x, double y, double z) {
        Vector3d v = new Vector3d(x, y, z);
        // Drops the part along z: (3, 4, 12) in a frame aligned with the world gives 5.
        return Math.hypot(v.dot(xAxis), v.dot(yAxis));
    }

    /** The four corners of the w by h rectangle centred on (x, y, z) of the frame, counter-clockwise from (-w/2, -h/2). */
    public java.util.List<geometry.Point33> corners(double x, double y, double z, double w, double h) {
        java.util.List<geometry.Point33> corners = new java.util.ArrayList<>();
        // Corner offsets in units of w and h, counter-clockwise as seen from +z.
        double[][] signs = {{-0.5, -0.5}, {0.5, -0.5}, {0.5, 0.5}, {-0.5, 0.5}};
        for (double[] s : signs) {
            corners.add(new geometry.Point33(pointAt(x + s[0] * w, y + s[1] * h, z)));
        }
        return corners;
    }

    /** Whether the axes of the two frames are parallel within <code>angle</code> radians and their planes within <code>distance</code>. */
    public boolean isAligned(Camera other, double angle, double distance) {
        // Only the z axes are compared, so frames turned about z count as aligned. The distance is
        // the other origin measured along this frame's z, so swapping the frames can change the
        // result.
        return zAxis.angle(other.zAxis) <= angle && Math.abs(localZ(other.origin)) <= distance;
    }

    /** A frame has a frame of its own. */
    @Override
    public boolean hasFrame() {
        return true;
    }

    /** The transform from this frame to the world (from the world to it, <code>inverse</code>). */
    @Override
    public geom.CoordinateFrame getFrame(boolean inverse) {
        // Converted to float before inverting, so the frame has float precision.
        org.jogamp.vecmath.Matrix4f m = new org.jogamp.vecmath.Matrix4f(toMatrix());
        if (inverse) {
            m.invert();
        }
        return new geom.CoordinateFrame(m);
    }

    // the names a planar shape knows the frame's parts by

    /** The origin. */
    public c.DoublePoint getOrigin() {
        return new c.DoublePoint(origin);
    }

    public geometry.Point3 getAxisX() {
        return getXAxis();
    }

    public geometry.Point3 getAxisY() {
        return getYAxis();
    }

    public geometry.Point3 getAxisZ() {
        return getZAxis();
    }

    /** Moves the origin to <code>position</code>. */
    public void moveTo(Tuple3d position) {
        origin.set(position);
    }

    /** The coordinates of the world point (x, y, z) along the x and y axes. */
    public double projectX(double x, double y, double z) {
        return localX(new Vector3d(x, y, z));
    }

    public double projectY(double x, double y, double z) {
        return localY(new Vector3d(x, y, z));
    }

    /** The world direction (x, y, z) in the frame's axes. */
    public geometry.Vector3 rotate(double x, double y, double z) {
        Vector3d v = new Vector3d(x, y, z);
        // The world direction's components along the axes; the origin plays no part.
        return new geometry.Vector3(v.dot(xAxis), v.dot(yAxis), v.dot(zAxis));
    }

    /** Turns the frame into its inverse: the world's frame as seen from this one. */
    public void invert() {
        // For an orthonormal frame the inverse is one too: its axes are the rows of the old axes
        // and its origin -(x·o, y·o, z·o).
        geometry.Matrix4 m = toMatrix();
        m.invert();
        set(m);
    }

    /** The corners of the w by h rectangle on the frame, as {@link #corners}, as points of a planar shape. */
    @SuppressWarnings("unchecked")
    public <T extends geometry.Point33> java.util.List<T> sampleRect(double x, double y, double z, double w, double h) {
        java.util.List<geometry.Point33> points = new java.util.ArrayList<>();
        for (geometry.Point33 p : corners(x, y, z, w, h)) {
            // Each corner becomes a c.FloatPoint, whatever T the caller names.
            points.add(new c.FloatPoint(p));
        }
        return (java.util.List<T>) points;
    }

    /** Moves the origin to <code>p</code>. */
    public void setOrigin(org.jogamp.vecmath.Tuple3f p) {
        origin.set(p.x, p.y, p.z);
    }

    // the names a thick polygon knows the frame's parts by

    /** Same as {@link #setOrigin(org.jogamp.vecmath.Tuple3f)}. */
    public void setCenter(org.jogamp.vecmath.Tuple3f p) {
        setOrigin(p);
    }

    /** Same as {@link #setAxes}: x along <code>x</code>, y along <code>y</code>. */
    public void setNormals(org.jogamp.vecmath.Tuple3f x, org.jogamp.vecmath.Tuple3f y, boolean orthogonalize, boolean normalize) {
        setAxes(new Vector3d(x), new Vector3d(y), orthogonalize, normalize);
    }

    /** Moves the origin by <code>offset</code>. */
    public void translate(Tuple3d offset) {
        origin.add(offset);
    }

    /** Takes the face's plane: its origin, and its normal as the z axis. */
    public void setFrom(ShapeBase.Face face) {
        // Goes through reoriented, so x stays as near to the current x axis as the face normal
        // allows.
        geometry.Point33 o = face.getOrigin();
        set(reoriented(new Vector3d(o.x, o.y, o.z), new Vector3d(face.normal())));
    }

    /**
     * Where the ray meets the w by h rectangle centred on the frame, in its x-y plane; null where it misses
     * (from the back too, <code>both</code>).
     */
    public Hit intersect(geometry.Point32 position, geometry.Vector3 direction, boolean both, double w, float h) {
        // A negative value means the ray runs against z and meets the front. Zero means it runs
        // parallel and never meets the plane. A positive value counts only when both is true.
        double facing = direction.dot(zAxis);
        if (facing == 0 || (!both && facing > 0)) {
            return null;
        }
        // Ray parameter where local z reaches 0: a start at local z 5 with facing -2 gives t =
        // 2.5, in lengths of direction.
        double t = -localZ(position) / facing;
        // A plane behind the start is a miss; a start on the plane (t = 0) still hits.
        if (t < 0) {
            return null;
        }
        geometry.Point32 p = GeometryUtil.offset(position, direction, t);
        // Points on the rectangle's edges count as inside.
        if (Math.abs(localX(p)) > w / 2 || Math.abs(localY(p)) > h / 2) {
            return null;
        }
        Hit hit = new Hit(-1, null, t);
        hit.setPosition(p);
        hit.setNormal(Normals.encode(zAxis.x, zAxis.y, zAxis.z, 10));
        return hit;
    }
}
