package unnamed;

import java.util.Locale;

import geometry.Matrix3;
import geometry.Matrix4;
import geometry.Point32;

/** Places points by transforms and writes rotations as text. */
public final class ConfigBuilder {

    private ConfigBuilder() {
    }

    /** <code>point</code> moved by <code>transform</code> (unchanged without one); the point itself is returned. */
    public static Point32 transform(Point32 point, Matrix4 transform) {
        if (transform != null) {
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
                double v = byRows ? matrix.getElement(i, j) : matrix.getElement(j, i);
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

    /** A copy of <code>point</code> moved by <code>transform</code>. */
    public static Point32 apply(Point32 point, Matrix4 transform) {
        return transform(new Point32(point), transform);
    }
}
