package unnamed;

import org.apache.logging.log4j.Logger;

/**
 * The program's log, as the fitters name it.
 */
public class Logs {

    /**
     * LOG and LOGGER are the same logger as Log.logger.
     */
    public static final Logger LOG = Log.logger;

    /** Same as {@link #LOG}. */
    public static final Logger LOGGER = LOG;

    /** Same as {@link #formatException(Throwable)}. */
    public static String describe(Throwable e) {
        return formatException(e);
    }

    /** <code>e</code> as the log writes it: its kind, message and stack trace. */
    public static String formatException(Throwable e) {
        // The trace is printed into a string so the log gets it as one message.
        java.io.StringWriter text = new java.io.StringWriter();
        e.printStackTrace(new java.io.PrintWriter(text));
        return text.toString();
    }
}
