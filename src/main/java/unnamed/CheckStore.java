package unnamed;

/**
 * Holds the checks registered for the program's panels.
 */
public class CheckStore {

    /**
     * Starts empty rather than null, so callers can loop over it directly.
     */
    private static Checks2[] checks = new Checks2[0];

    public static Checks2[] getChecks() {
        return checks;
    }
}
