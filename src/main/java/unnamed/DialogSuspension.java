package unnamed;

/**
 * Tells whether the program's own dialogs are held back, as while a file chooser is open.
 */
public class DialogSuspension {

    private static boolean suspended;

    public static void setSuspended(boolean flag) {
        suspended = flag;
    }

    public static boolean isSuspended() {
        return suspended;
    }
}
