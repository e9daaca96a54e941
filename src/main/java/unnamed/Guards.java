package unnamed;

/** The guard state that {@link PathPickerPanel} keeps, for the classes that look at it. */
public class Guards {

    /** Same as {@link PathPickerPanel#getGuard()}. */
    public static int[] getGuard() {
        // Nothing is cached here. Each call asks PathPickerPanel again.
        return PathPickerPanel.getGuard();
    }

    /** Same as {@link #getGuard()}. */
    public static int[] get() {
        return getGuard();
    }
}
