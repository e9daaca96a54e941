package unnamed;

/** The alternate working mode asked for on the command line. */
public final class ModeSwitch {

    /**
     * Volatile, so a change made on one thread is seen by the others.
     */
    private static volatile boolean enabled;

    private ModeSwitch() {
    }

    public static void enable(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
