package unnamed;

import org.apache.logging.log4j.Logger;

/**
 * The program's log as the settings classes use it.
 */
public class AppProperties {

    /**
     * Uses the same logger as Log, so these messages go to the program's one log.
     */
    public static final Logger log = Log.logger;

    /** The stack trace of <code>t</code> as text. */
    public static String describe(Throwable t) {
        return Log.stackTrace(t);
    }
}
