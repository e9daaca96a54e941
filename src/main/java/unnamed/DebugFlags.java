package unnamed;

/**
 * The program's debug switches; all are off unless set.
 */
public class DebugFlags {

    private static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }
}
