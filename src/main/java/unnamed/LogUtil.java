package unnamed;

import org.apache.logging.log4j.Logger;

/** The program's log (see {@link Log}). */
public final class LogUtil {

    /**
     * The same logger object as Log.logger, so settings made there apply here too.
     */
    public static final Logger logger = Log.logger;

    private LogUtil() {
    }

    public static String getStackTrace(Throwable t) {
        return Log.stackTrace(t);
    }
}
