package unnamed;

import java.util.Locale;

import geometry.Matrix4;
import geometry.Point32;
import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix3d;

/** Builds transforms from their parts and writes them as text. */
public final class Presets {

    private Presets() {
    }

    /** The product of the matrices among <code>parts</code>, in their order; parts that are no matrix are left out. */
    public static Matrix4 fromParts(Object[] parts) {
        // With no matrix among the parts the result is the identity.
        Matrix4 result = new Matrix4();
        result.setIdentity();
        for (Object part : parts) {
            // Multiplied on the right, result = P1 · P2 · ..., so on column vectors the last part
            // applies first.
            if (part instanceof Matrix4d m) {
                result.mul(m);
            }
        }
        return result;
    }

    /** Same as {@link #multiply(Matrix4[])}. */
    public static Matrix4 combine(Matrix4[] matrices) {
        return multiply(matrices);
    }

    /** The product of <code>matrices</code>, in their order. */
    public static Matrix4 multiply(Matrix4[] matrices) {
        return fromParts(matrices);
    }

    /**
     * Sets <code>point</code> to the unit direction at horizontal angle <code>azimuth</code> (from x towards y) and
     * <code>elevation</code> above the x-y plane, both in radians.
     */
    public static void setFromAngles(double azimuth, double elevation, Point32 point) {
        double c = Math.cos(elevation);
        // Unit length for any angles: cos²e (cos²a + sin²a) + sin²e = 1. Azimuth 0 with elevation
        // π/2 gives (0, 0, 1).
        point.set(c * Math.cos(azimuth), c * Math.sin(azimuth), Math.sin(elevation));
    }

    /** The matrix row by row, each row's four numbers separated by spaces and rows by "; ". */
    public static String format(Matrix4 matrix) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            text.append(i == 0 ? "" : "; ");
            for (int j = 0; j < 4; j++) {
                // Locale.US keeps the dot as the decimal separator whatever the user's locale;
                // values are rounded to six decimals.
                text.append(j == 0 ? "" : " ").append(String.format(Locale.US, "%.6f", matrix.getElement(i, j)));
            }
        }
        return text.toString();
    }

    /**
     * The direction (x, y, z) as angles in radians: <code>angles.x</code> the azimuth from the x axis towards
     * the y axis, in [0, 2 pi), <code>angles.y</code> the altitude above the x-y plane, in [-pi/2, pi/2].
     */
    public static void toAngles(double x, double y, double z, geometry.Range angles) {
        double azimuth = Math.atan2(y, x);
        // atan2 returns values in [-π, π]; adding 2π brings negatives into [0, 2π), so -π/2
        // becomes 3π/2.
        if (azimuth < 0.0) {
            azimuth += 2.0 * Math.PI;
        }
        angles.x = azimuth;
        // atan2 against the horizontal length stays defined straight up or down, where asin(z / r)
        // would need r above zero.
        angles.y = Math.atan2(z, Math.hypot(x, y));
    }

    /**
     * The rotation of <code>matrix</code> as angles in radians about the x, y and z axes, in that order, for the
     * rotation Rz * Ry * Rx.
     */
    public static double[] toAngles(Matrix4 matrix) {
        // For Rz · Ry · Rx, the element m20 is -sin(y).
        double sy = -matrix.m20;
        // Clamped so that rounding just past ±1 does not turn asin into NaN.
        double ay = Math.asin(Math.max(-1.0, Math.min(1.0, sy)));
        // Away from y = ±90°, x and z follow from the rest of row 2 and column 0. At ±90° only
        // their combination is defined, so z is set to 0 and x takes all of it.
        if (Math.abs(sy) < 1.0 - 1e-12) {
            return new double[] {Math.atan2(matrix.m21, matrix.m22), ay, Math.atan2(matrix.m10, matrix.m00)};
        }
        return new double[] {Math.atan2(-matrix.m12, matrix.m11), ay, 0.0};
    }

    /**
     * As {@link #toAngles}, for the point (x, y, z) taken in the frame of origin (ox, oy, oz) and axes
     * (ax, ay, az), (bx, by, bz), (cx, cy, cz).
     */
    public static void toSphericalAffine(double x, double y, double z, double ox, double oy, double oz,
            double ax, double ay, double az, double bx, double by, double bz, double cx, double cy, double cz,
            geometry.Range angles) {
        double dx = x - ox;
        double dy = y - oy;
        double dz = z - oz;
        // Dot products with the axes give the frame coordinates; they are exact only for
        // orthonormal axes.
        toAngles(dx * ax + dy * ay + dz * az, dx * bx + dy * by + dz * bz, dx * cx + dy * cy + dz * cz, angles);
    }

    /** A new identity matrix. */
    public static Matrix4 identity() {
        Matrix4 result = new Matrix4();
        result.setIdentity();
        return result;
    }

    /** <code>matrix</code> turned by the angles of <code>angles</code> (radians) about x, y and z, in that order. */
    public static Matrix4 rotate(Matrix4d matrix, geometry.Vector3 angles) {
        Matrix4 result = new Matrix4();
        // The argument is copied first and left unchanged.
        result.set(matrix);
        Matrix4d turn = new Matrix4d();
        // Right-multiplied in x, y, z order: result = matrix · Rx · Ry · Rz, so on column vectors
        // the z turn applies first.
        turn.rotX(angles.x);
        result.mul(turn);
        turn.rotY(angles.y);
        result.mul(turn);
        turn.rotZ(angles.z);
        result.mul(turn);
        return result;
    }

    /**
     * The rotation by <code>angle</code> (radians) about <code>axis</code>, both given in the frame of the
     * axes <code>x</code>, <code>y</code>, <code>z</code>, as a matrix of world coordinates.
     */
    public static Matrix4 rotation(geometry.Vector3 axis, double angle, geometry.Vector3 x, geometry.Vector3 y, geometry.Vector3 z) {
        // The axes are the columns, so frame takes frame coordinates to world ones.
        Matrix4 frame = new Matrix4(x.x, y.x, z.x, 0, x.y, y.y, z.y, 0, x.z, y.z, z.z, 0, 0, 0, 0, 1);
        Matrix4 turn = new Matrix4(identity());
        turn.setRotation(new org.jogamp.vecmath.AxisAngle4d(axis, angle));
        Matrix4 back = new Matrix4(frame);
        back.invert();
        // frame · turn · frame⁻¹ takes a world point into the frame, turns it there and takes it
        // back. The axes must be independent for the inverse to exist.
        return multiply(new Matrix4[] { frame, turn, back });
    }

    /** The transform whose axes are <code>x</code>, <code>y</code>, <code>z</code> and whose origin is <code>origin</code>. */
    public static Matrix4 build(geometry.Vector3 x, geometry.Vector3 y, geometry.Vector3 z, Point32 origin) {
        // Axes as columns and the origin as the last column, so the frame point (1, 0, 0) lands at
        // origin + x.
        return new Matrix4(x.x, y.x, z.x, origin.x, x.y, y.y, z.y, origin.y, x.z, y.z, z.z, origin.z, 0, 0, 0, 1);
    }

    /** The placement a conversion starts from: none. */
    public static Matrix4 initialMatrix() {
        return identity();
    }

    /** The placement that takes things out of the frame <code>system</code> again: its inverse. */
    public static Matrix4 referenceMatrix(Matrix4 system) {
        Matrix4 reference = new Matrix4(system);
        // Needs an invertible system.
        reference.invert();
        return reference;
    }

    /** Takes <code>point</code> by <code>matrix</code> (it stays where the matrix is null). */
    public static void transform(Point32 point, Matrix4 matrix) {
        if (matrix != null) {
            matrix.transform(point);
        }
    }

    /** The inverse of the plane transform <code>matrix</code>. */
    public static Matrix3d inverse(Matrix3d matrix) {
        Matrix3d inverse = new Matrix3d(matrix);
        inverse.invert();
        return inverse;
    }

    public static Matrix4d inverse4(Matrix4d matrix) {
        // Copied first, so the argument keeps its value.
        Matrix4d inverse = new Matrix4d(matrix);
        inverse.invert();
        return inverse;
    }

    /**
     * The transform that scales by <code>sx, sy, sz</code> and turns by <code>angle</code> about the axis
     * <code>ax, ay, az</code> (no turn for a zero axis), both about the centre <code>cx, cy, cz</code>, then moves by
     * <code>tx, ty, tz</code>.
     */
    public static Matrix4 createTransform(double tx, double ty, double tz, double angle, double cx, double cy, double cz,
            double ax, double ay, double az, double sx, double sy, double sz) {
        Matrix4 m = identity();
        // Builds T(t + c) · R · S · T(-c). Applied to a point, this moves the centre to the
        // origin, scales, turns, moves it back and then on by t. With c = (1, 0, 0), scale 2, no
        // turn and t = 0, the point (2, 0, 0) goes to (1, 0, 0), then (2, 0, 0), then (3, 0, 0).
        m.setTranslation(new org.jogamp.vecmath.Vector3d(tx + cx, ty + cy, tz + cz));
        // A zero axis means no turn at all, whatever the angle.
        if (ax != 0 || ay != 0 || az != 0) {
            Matrix4 turn = identity();
            turn.set(new org.jogamp.vecmath.AxisAngle4d(ax, ay, az, angle));
            m.mul(turn);
        }
        Matrix4 scale = identity();
        scale.m00 = sx;
        scale.m11 = sy;
        scale.m22 = sz;
        m.mul(scale);
        Matrix4 back = identity();
        back.setTranslation(new org.jogamp.vecmath.Vector3d(-cx, -cy, -cz));
        m.mul(back);
        return m;
    }

    /** <code>first</code> followed by <code>second</code>: their product. */
    public static Matrix4 compose(Matrix4 first, Matrix4 second) {
        // first is copied, so neither argument changes; the result is first · second.
        Matrix4 result = new Matrix4(first);
        result.mul(second);
        return result;
    }

    /** Writes the matrix's sixteen values, row by row. */
    public static void write(Matrix4 matrix, java.io.DataOutputStream out) throws java.io.IOException {
        // Row by row as 16 doubles: 128 bytes, big-endian as DataOutputStream writes them.
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                out.writeDouble(matrix.getElement(row, col));
            }
        }
    }

    /** Reads a matrix that {@link #write} wrote (of floats where <code>floats</code>). */
    public static Matrix4 read(java.io.DataInputStream in, boolean floats) throws java.io.IOException {
        double[] values = new double[16];
        for (int k = 0; k < 16; k++) {
            // With floats set, 4-byte values are read, 64 bytes in all. write always writes 8-byte
            // doubles, so its output needs floats false, or the values fall out of step.
            values[k] = floats ? in.readFloat() : in.readDouble();
        }
        return new Matrix4(values);
    }

    /** The x coordinate of (x, y, z, w) taken by the matrix (w 1 for a point, 0 for a direction). */
    public static double projectX(double x, double y, double z, double w, org.jogamp.vecmath.Matrix4f m) {
        // Row 0 of m times the column (x, y, z, w); w = 0 drops the translation m03.
        return m.m00 * x + m.m01 * y + m.m02 * z + m.m03 * w;
    }

    public static double projectY(double x, double y, double z, double w, org.jogamp.vecmath.Matrix4f m) {
        return m.m10 * x + m.m11 * y + m.m12 * z + m.m13 * w;
    }

    public static double projectZ(double x, double y, double z, double w, org.jogamp.vecmath.Matrix4f m) {
        return m.m20 * x + m.m21 * y + m.m22 * z + m.m23 * w;
    }
}
