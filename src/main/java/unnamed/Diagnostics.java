package unnamed;

/**
 * Holds the state that the program's classes record for diagnostics.
 */
public class Diagnostics {

    public static final org.apache.logging.log4j.Logger LOGGER = Log.logger;

    /** The stack trace of <code>e</code> as text. */
    public static String stackTrace(Exception e) {
        return Log.stackTrace(e);
    }

    private static String[] state = new String[0];

    public static void setState(String[] newState) {
        state = newState;
    }

    public static void register(String[] newState) {
        state = newState;
    }

    public static void report(String[] newState) {
        state = newState;
    }

    public static String[] getState() {
        return state;
    }

    public static void run(String[] newState) {
        state = newState;
    }
}
