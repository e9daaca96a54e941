package unnamed;

/**
 * Small checks and text helpers shared by the program's classes.
 */
public class Checks {

    /** Fills a {@link String#format(String, Object...)} pattern with its arguments. */
    public static String format(String pattern, Object[] args) {
        return String.format(pattern, args);
    }

    /** The values as a list. */
    public static <T> java.util.List<T> toList(T[] values) {
        // A new ArrayList, so the result can grow and does not write through to the array.
        return new java.util.ArrayList<>(java.util.Arrays.asList(values));
    }

    /** The items of <code>first</code> followed by those of <code>second</code>. */
    public static <T> T[] merge(T[] first, T[] second) {
        // copyOf keeps the runtime element type of first, so the merged array has the same type as
        // first.
        T[] merged = java.util.Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        return merged;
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

    public static boolean isNullOrEmpty(java.util.Collection<?> values) {
        return values == null || values.isEmpty();
    }

    public static boolean isNullOrEmpty(String[] values) {
        return values == null || values.length == 0;
    }

    /** Whether the text is null or only white space. */
    public static boolean isBlank(String text) {
        return text == null || text.isBlank();
    }

    /** The text without control characters (line breaks, tabs) and trimmed. */
    public static String clean(String text) {
        // Drops control characters anywhere in the text, not only at the ends, then trims.
        return text.replaceAll("\\p{Cntrl}", "").trim();
    }

    /** The text with its backslashes, tabs and line breaks written as escapes, for one cell of a table file. */
    public static String escape(String text) {
        // Backslashes are doubled first, so those added by the later escapes are not doubled
        // again: a tab becomes \t, not \\t.
        return text.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
    }

    /** Whether the path is null or empty (no path set). */
    public static boolean isUnset(java.nio.file.Path path) {
        return isEmpty(path);
    }

    /** Same as {@link #isUnset}. */
    public static boolean test(java.nio.file.Path path) {
        return isUnset(path);
    }

    /** The values joined by <code>separator</code>. */
    public static String join(String separator, String[] values) {
        return String.join(separator, values);
    }

    /**
     * Whether <code>extension</code> (without dot) is one the program writes: a default one or one of a type
     * {@link FileNameMapper#initialize() initialized}.
     */
    public static boolean isKnownExtension(String extension) {
        // Null or blank extensions are never known; the extension is lower-cased before both
        // lookups, so "JPG" is checked as "jpg".
        return !isBlank(extension) && (java.util.Arrays.asList(FileNameMapper.DEFAULT_EXTENSIONS).contains(extension.toLowerCase())
                || FileNameMapper.isInitialized(new FileNameMapper(extension.toLowerCase())));
    }

    /** Whether files of <code>type</code> are not written by the program: its extension is not a known one. */
    public static boolean isUnsupported(FileNameMapper type) {
        return !isKnownExtension(type.getExtension());
    }

    /** Reads a number written with a dot or a comma as decimal separator. */
    public static double parseDouble(String text) {
        // Commas become dots, so "1,5" reads as 1.5; text with both separators, like "1.234,5",
        // throws NumberFormatException.
        return Double.parseDouble(text.trim().replace(',', '.'));
    }

    /** The number with <code>decimals</code> decimals and a dot as separator. */
    public static String formatDouble(double value, int decimals) {
        // Locale.ROOT keeps the dot whatever the default locale: 2.5 with 2 decimals gives "2.50".
        return String.format(java.util.Locale.ROOT, "%." + decimals + "f", value);
    }

    /** <code>value</code> held within <code>min</code> and <code>max</code>. */
    public static double clamp(double value, double min, double max) {
        // If min is above max, min wins.
        return Math.max(min, Math.min(max, value));
    }

    public static boolean isNotEmpty(java.util.Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /** The point as "x, y, z", followed by the unit when there is one. */
    public static String formatPoint(double x, double y, double z, String unit) {
        // Uses Java's default number text, so 1.0 prints as "1.0".
        return x + ", " + y + ", " + z + (unit == null ? "" : " " + unit);
    }

    /** The angle <code>value</code>, given in <code>unit</code>, in degrees with two decimals and a degree sign. */
    public static String formatAngle(double value, RotationUnit unit) {
        // value times the unit's factor is taken as radians: with a factor of 1, pi/2 shows as 90
        // with two decimals and the degree sign.
        return Choice.format(Double.valueOf(Math.toDegrees(value * unit.factor)), 2, 0, LocaleManager.getLocale()) + "\u00b0";
    }

    /** A number with six decimals; anything else as its text. */
    public static String format(Object value) {
        // Numbers always get six decimals and a dot: 2 gives "2.000000".
        return value instanceof Number n ? formatDouble(n.doubleValue(), 6) : String.valueOf(value);
    }

    /**
     * Makes the folder <code>dir</code> (and its subfolder <code>name</code>, when given), emptying the subfolder
     * of files first when <code>clear</code>; false if it cannot be made.
     */
    public static boolean ensureDir(java.nio.file.Path dir, String name, boolean clear) {
        java.nio.file.Path folder = name == null ? dir : dir.resolve(name);
        try {
            java.nio.file.Files.createDirectories(folder);
            if (clear) {
                // Only files directly in the folder are deleted; subfolders and their contents
                // stay.
                java.io.File[] files = folder.toFile().listFiles(java.io.File::isFile);
                // listFiles gives null if the folder cannot be listed, which the loop treats as
                // nothing to delete.
                for (int i = 0; files != null && i < files.length; i++) {
                    java.nio.file.Files.delete(files[i].toPath());
                }
            }
            return true;
        } catch (java.io.IOException e) {
            // Any failure, including a file that cannot be deleted, gives false; files deleted
            // before it stay deleted.
            return false;
        }
    }

    /** The icon at resource path <code>name</code>; a blank placeholder when it is not there. */
    public static javax.swing.Icon loadIcon(String name) {
        return new javax.swing.ImageIcon(IconLoader2.loadImage(name));
    }

    /** Whether there is no file at <code>path</code>. */
    public static boolean isMissing(java.nio.file.Path path) {
        return path == null || !java.nio.file.Files.exists(path);
    }

    /** <code>value</code> as a <code>type</code>; where it is not one, null, or a ClassCastException if it must be. */
    public static <T> T cast(Object value, Class<T> type, boolean required) {
        if (type.isInstance(value)) {
            // null is never an instance, so a null value gives null or, when required, the
            // exception.
            return type.cast(value);
        }
        if (required) {
            throw new ClassCastException(value + " is no " + type.getName());
        }
        return null;
    }

    @SafeVarargs
    public static <T> java.util.List<T> listOf(T... values) {
        // List.of rejects null elements and gives an unmodifiable list, unlike asList below.
        return java.util.List.of(values);
    }

    /** Whether there is no kernel panel to use. */
    public static boolean isUnavailable(ClKernel kernel) {
        return kernel == null;
    }

    /** Whether the two values are equal (both null counts as equal). */
    public static boolean equal(Object a, Object b) {
        return java.util.Objects.equals(a, b);
    }

    /** Same as {@link #isMissing}. */
    public static boolean isAbsent(java.nio.file.Path path) {
        return isMissing(path);
    }

    /** Same as {@link #isEmpty(String[])}. */
    public static boolean isEmptyArray(String[] values) {
        return isEmpty(values);
    }

    /** The constant of <code>type</code> named <code>name</code>; <code>fallback</code> for none. */
    public static <E extends Enum<E>> E parseEnum(Class<E> type, String name, E fallback) {
        for (E value : type.getEnumConstants()) {
            // Names match exactly, case included; a null name gives the fallback.
            if (value.name().equals(name)) {
                return value;
            }
        }
        return fallback;
    }

    /** Same as {@link #toList}. */
    @SafeVarargs
    public static <T> java.util.List<T> asList(T... values) {
        return toList(values);
    }

    /** Same as {@link #parseEnum}. */
    public static <E extends Enum<E>> E enumValueOf(Class<E> type, String name, E fallback) {
        return parseEnum(type, name, fallback);
    }

    /** True if the two script values hold the same texts. */
    public static boolean valuesEqual(Value a, Value b) {
        // Neither value may be null.
        return a.getStrings().equals(b.getStrings());
    }

    /**
     * Whether the size w by h matches the measured edges e0 and e1 within <code>tolerance</code>, either way round;
     * <code>report</code>, where given, receives the line that tells how far off it is.
     */
    public static boolean sizesMatch(double w, double h, double e0, double e1, double tolerance, StringBuilder report) {
        // The worse edge of each pairing counts and the better pairing wins: w 10, h 5, e0 5.1, e1
        // 9.8 give 4.9 straight, 0.2 turned, so 0.2.
        double straight = Math.max(Math.abs(w - e0), Math.abs(h - e1));
        double turned = Math.max(Math.abs(w - e1), Math.abs(h - e0));
        double off = Math.min(straight, turned);
        if (report != null) {
            // Only the number is appended, with no text or line break around it.
            report.append(off);
        }
        return off <= tolerance;
    }
}
