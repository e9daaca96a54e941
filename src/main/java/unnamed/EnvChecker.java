package unnamed;

/** Checks of the environment: debugging is on where the system property program.debug is true. */
public final class EnvChecker {

    private EnvChecker() {
    }

    /** True while the program runs from its sources: the system property program.dev is true. */
    public static boolean isDevMode() {
        // Boolean.getBoolean is true only when the property's value is "true", in any case. An
        // unset property or any other value gives false.
        return Boolean.getBoolean("program.dev");
    }

    /** Whether the display supports the views' own look modes: false on a headless machine. */
    public static boolean isSupported() {
        // JOptionPane and other windows cannot open on a headless machine.
        return !java.awt.GraphicsEnvironment.isHeadless();
    }

    /** Same as {@link #isDebugEnabled()}. */
    public static boolean check() {
        return isDebugEnabled();
    }

    public static boolean isDebugEnabled() {
        // Same rule as program.dev: only "true", in any case, turns debugging on.
        return Boolean.getBoolean("program.debug");
    }
}
