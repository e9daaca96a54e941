package unnamed;

/**
 * Tells whether the program's own dialogs are held back, as while a file chooser is open.
 */
public class DialogSuspension {

    /**
     * One flag for the whole program; current and isSuspended read the same value.
     */
    private static boolean suspended;

    public static void setSuspended(boolean flag) {
        suspended = flag;
    }

    public static boolean isSuspended() {
        return suspended;
    }

    /** The properties a new entry of <code>kind</code> starts with: none. */
    public static Properties2 getProperties(ElementKind kind) {
        // Returns a fresh, empty object on every call; kind is not consulted.
        return new Properties2();
    }

    /** Whether dialogs are suspended now. */
    public static boolean current() {
        return suspended;
    }
}
