package unnamed;

import java.util.Locale;

import geometry.Matrix3;
import geometry.Matrix4;
import geometry.Point32;

/** Places points by transforms and writes rotations as text. */
public final class ConfigBuilder {

    /** The placement that leaves a thing where it is. */
    public static final Matrix4 DEFAULT = Presets.identity();

    private ConfigBuilder() {
    }

    /** <code>point</code> moved by <code>transform</code> (unchanged without one); the point itself is returned. */
    public static Point32 transform(Point32 point, Matrix4 transform) {
        if (transform != null) {
            // Moves the caller's point in place.
            transform.transform(point);
        }
        return point;
    }

    /**
     * The 3x3 rotation part of <code>matrix</code>, its nine numbers separated by spaces.
     *
     * @param byRows row after row, else column after column
     * @param withTranslation followed by the translation's three numbers
     */
    public static String format(Matrix3 matrix, boolean byRows, boolean withTranslation) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // By rows reads element (i, j), so the output runs m00 m01 m02 m10 …; by columns
                // it runs m00 m10 m20 m01 ….
                double v = byRows ? matrix.getElement(i, j) : matrix.getElement(j, i);
                // Locale.US keeps '.' as the decimal sign; 0.5 is written "0.500000". No space
                // goes before the first number.
                text.append(text.length() == 0 ? "" : " ").append(String.format(Locale.US, "%.6f", v));
            }
        }
        if (withTranslation) {
            for (int i = 0; i < 3; i++) {
                text.append(' ').append(String.format(Locale.US, "%.6f", matrix.getElement(i, 3)));
            }
        }
        return text.toString();
    }

    /** The model point of the point that the user sees at <code>x, y, z</code>: the display shows model coordinates as they are. */
    public static Geometry2.Point3 toModelPoint(double x, double y, double z) {
        return new Geometry2.Point3(x, y, z);
    }

    /** The point that the user sees for the model point <code>x, y, z</code>. */
    public static Geometry2.Point3 toDisplayPoint(double x, double y, double z) {
        return new Geometry2.Point3(x, y, z);
    }

    /** The vector that the user sees for the model point <code>x, y, z</code>. */
    public static geometry.Vector3 toVector(double x, double y, double z) {
        Geometry2.Point3 point = toDisplayPoint(x, y, z);
        return new geometry.Vector3(point.x, point.y, point.z);
    }

    /**
     * The placement that a position dialog's values make: a move to <code>point</code> (or, where
     * <code>relative</code>, to the object's <code>position</code>), shifted by <code>offset</code> and taken
     * into <code>project</code>'s frame, scaled by <code>size</code>.
     */
    public static Geometry2.Config buildPlacement(boolean relative, Geometry2.Vector3 position, Geometry2.Point3 offset,
            Geometry2.Point3 point, Geometry2.Point3 size, Project project, FileFormat target, FileFormat source) {
        Point32 base = relative ? position : point;
        // The offset is added before the point is taken into the project's frame, so offset and
        // base are in the same frame.
        Point32 at = project.projectPoint(new Point32(base.x + offset.x, base.y + offset.y, base.z + offset.z), true);
        Geometry2.Config config = new Geometry2.Config();
        // Scale on the diagonal and translation in column 3, with no rotation. Size (2, 2, 2) at
        // (1, 0, 5) gives m00 = m11 = m22 = 2, m03 = 1, m13 = 0, m23 = 5.
        config.setIdentity();
        config.m00 = size.x;
        config.m11 = size.y;
        config.m22 = size.z;
        config.m03 = at.x;
        config.m13 = at.y;
        config.m23 = at.z;
        return config;
    }

    /** A copy of <code>transform</code>, as a page's description keeps it. */
    public static Matrix4 build(Matrix4 transform) {
        // Copied, so later changes to transform do not reach what the page keeps.
        return new Matrix4(transform);
    }

    /** A copy of <code>point</code> moved by <code>transform</code>. */
    public static Point32 apply(Point32 point, Matrix4 transform) {
        // Copies first, so unlike transform the caller's point is left unchanged.
        return transform(new Point32(point), transform);
    }
}
