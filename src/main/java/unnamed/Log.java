package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The program's log, written through log4j2.
 */
public class Log {

    public static final Logger logger = LogManager.getLogger("unnamed");

    /** The same log as {@link #logger}. */
    public static final Logger LOGGER = logger;

    /** Returns the stack trace of <code>t</code> as text. */
    public static String stackTrace(Throwable t) {
        StringWriter text = new StringWriter();
        t.printStackTrace(new PrintWriter(text));
        return text.toString();
    }

    public static String stackTraceOf(Throwable t) {
        return stackTrace(t);
    }

    public static String getStackTrace(Throwable t) {
        return stackTrace(t);
    }
}
