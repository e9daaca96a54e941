package unnamed;

/** Checks of the environment: debugging is on where the system property program.debug is true. */
public final class EnvChecker {

    private EnvChecker() {
    }

    public static boolean isDebugEnabled() {
        return Boolean.getBoolean("program.debug");
    }
}
