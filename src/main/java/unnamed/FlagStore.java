package unnamed;

/**
 * The values of the program's switches, set once when a window finds none.
 */
public class FlagStore {

    /**
     * Null until a setter is first called; the array is kept as given, not copied.
     */
    private static String[] values;

    public static void setValues(String[] newValues) {
        // Keeps the caller's own array, so later changes to its elements show here too.
        values = newValues;
    }

    /** Same as {@link #setValues}. */
    public static void update(String[] newValues) {
        setValues(newValues);
    }
}
