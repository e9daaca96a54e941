package unnamed;

/** Program-wide switches of the main window. */
public final class Settings5 {
    /** Whether items are opened the old way (read as a whole, not in parts). */
    public static boolean legacyMode;

    /**
     * No instances: the switch is read and set through the class.
     */
    private Settings5() {
    }
}
