package unnamed;

/** Holds the options key that dialogs read when they open; none until one is applied. */
public class OptionsDialog {

    private static String key;

    /** The options key applied last; null if none was. */
    public static String getKey() {
        return key;
    }

    /** Makes <code>newKey</code> the options key. */
    public static void apply(String newKey) {
        // Replaces any earlier key; a null key puts the holder back to having none.
        key = newKey;
    }
}
