package bundle.setup;

/**
 * The set-up that a console program runs before it starts: the process-wide settings it needs.
 */
public final class Setup {

    private static boolean initialized;

    private Setup() {
    }

    /** Runs the set-up once: the program works headless. */
    public static synchronized void initialize() {
        if (initialized) {
            return;
        }
        // Must be set before AWT first checks it, so images can be made without a display.
        System.setProperty("java.awt.headless", "true");
        initialized = true;
    }
}
