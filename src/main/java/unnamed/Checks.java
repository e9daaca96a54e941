package unnamed;

/**
 * Small checks and text helpers shared by the program's classes.
 */
public class Checks {

    /** Fills a {@link String#format(String, Object...)} pattern with its arguments. */
    public static String format(String pattern, Object[] args) {
        return String.format(pattern, args);
    }

    /** Whether the collection is null or has no elements. */
    public static boolean isEmpty(java.util.Collection<?> c) {
        return c == null || c.isEmpty();
    }

    /** The value as an item, or <code>null</code> when it is none. */
    public static Item2 toItem(Object value) {
        return value instanceof Item2 ? (Item2) value : null;
    }

    /** Whether the text is null or empty. */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** Whether the array is null or has no elements. */
    public static boolean isEmpty(String[] values) {
        return values == null || values.length == 0;
    }

    /** Whether the array is null or has no elements. */
    public static boolean isEmpty(java.io.File[] files) {
        return files == null || files.length == 0;
    }

    /** Whether the path is null or empty. */
    public static boolean isEmpty(java.nio.file.Path path) {
        return path == null || path.toString().isEmpty();
    }

    /** Whether the path is null or names no existing folder. */
    public static boolean isInvalid(java.nio.file.Path path) {
        return path == null || !path.toFile().isDirectory();
    }

    public static boolean isNull(Object value) {
        return value == null;
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNullOrEmpty(String[] values) {
        return values == null || values.length == 0;
    }

    /** Whether the text is null or only white space. */
    public static boolean isBlank(String text) {
        return text == null || text.isBlank();
    }

    /** Reads a number written with a dot or a comma as decimal separator. */
    public static double parseDouble(String text) {
        return Double.parseDouble(text.trim().replace(',', '.'));
    }

    /** The number with <code>decimals</code> decimals and a dot as separator. */
    public static String formatDouble(double value, int decimals) {
        return String.format(java.util.Locale.ROOT, "%." + decimals + "f", value);
    }
}
