package unnamed;

import java.util.List;
import java.util.function.BiPredicate;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * Reads the coordinates of the points of a list, whatever their point type.
 */
public class CollectionUtil {

    /**
     * <code>value</code> as a <code>type</code>; null where it is null or of another type, unless
     * <code>strict</code>, which then throws a ClassCastException.
     */
    public static <T> T cast(Object value, Class<T> type, boolean strict) {
        // A null value always gives null, even when strict. Another type gives null unless strict,
        // in which case type.cast throws the ClassCastException.
        if (type.isInstance(value) || (value != null && strict)) {
            return type.cast(value);
        }
        return null;
    }

    /** <code>pattern</code> with its {0}, {1} ... replaced by <code>args</code>. */
    public static String format(String pattern, Object[] args) {
        return java.text.MessageFormat.format(pattern, args);
    }

    /** The constant of <code>type</code> named <code>name</code> (any case), or <code>fallback</code>. */
    public static <E extends Enum<E>> E parseEnum(Class<E> type, String name, E fallback) {
        for (E constant : type.getEnumConstants()) {
            // A null name never matches, so it gives the fallback. Surrounding blanks are ignored
            // and case is not, so " red " finds RED.
            if (constant.name().equalsIgnoreCase(name == null ? null : name.trim())) {
                return constant;
            }
        }
        return fallback;
    }

    /**
     * Builds a test that copies a point of the list into a double[3] and says whether it could.
     *
     * @return the test, or null if the list is empty or holds points of an unknown type
     */
    public static BiPredicate<Object, double[]> buildPredicate(List<?> points) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        // Only the first point decides the test. A later point of another type makes the test
        // return false instead of throwing.
        Object first = points.get(0);
        if (first instanceof Tuple3d) {
            return (p, pt) -> {
                if (!(p instanceof Tuple3d)) {
                    return false;
                }
                ((Tuple3d) p).get(pt);
                return true;
            };
        }
        if (first instanceof Tuple3f) {
            return (p, pt) -> {
                if (!(p instanceof Tuple3f)) {
                    return false;
                }
                Tuple3f t = (Tuple3f) p;
                pt[0] = t.x;
                pt[1] = t.y;
                pt[2] = t.z;
                return true;
            };
        }
        if (first instanceof double[]) {
            return (p, pt) -> {
                // Arrays shorter than three are refused so that arraycopy cannot throw. Longer
                // arrays give only their first three values.
                if (!(p instanceof double[]) || ((double[]) p).length < 3) {
                    return false;
                }
                System.arraycopy((double[]) p, 0, pt, 0, 3);
                return true;
            };
        }
        return null;
    }

    /** Whether <code>path</code> names nothing: none, or the empty path. */
    public static boolean isEmpty(java.nio.file.Path path) {
        return path == null || path.toString().isEmpty();
    }

    /** <code>value</code> brought within <code>min</code> and <code>max</code>. */
    public static float clamp(float value, float min, float max) {
        // When min is above max the result is min. A NaN value comes back as NaN.
        return Math.max(min, Math.min(max, value));
    }

    /** A number of bytes in the largest unit that leaves at least one (B, KB, MB, GB). */
    public static String formatBytes(long bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = bytes;
        int unit = 0;
        // Math.abs lets negative sizes scale like positive ones. Scaling stops at GB, so 5 TB
        // shows as "5120.0 GB".
        while (Math.abs(value) >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Plain bytes print as a whole number, and larger units with one decimal: 1023 gives "1023
        // B", 1536 gives "1.5 KB".
        return unit == 0 ? bytes + " B" : String.format("%.1f %s", value, units[unit]);
    }

    public static boolean isEmpty(java.util.Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Object[] values) {
        return values == null || values.length == 0;
    }
}
