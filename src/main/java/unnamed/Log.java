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

    /** The same log as {@link #logger}. */
    public static final Logger ROOT = logger;

    /** Returns the stack trace of <code>t</code> as text. */
    public static String stackTrace(Throwable t) {
        StringWriter text = new StringWriter();
        // printStackTrace also writes the causes and suppressed exceptions.
        t.printStackTrace(new PrintWriter(text));
        return text.toString();
    }

    public static String stackTraceOf(Throwable t) {
        return stackTrace(t);
    }

    public static String getStackTrace(Throwable t) {
        return stackTrace(t);
    }

    /** The level of the lines that tell where a resource was asked for. */
    public static final org.apache.logging.log4j.Level callerLevel = org.apache.logging.log4j.Level.DEBUG;

    /** Start of the step being timed (see {@link #newStart()}). */
    public static long startTime = System.nanoTime();

    /** The log file opened last, null if none. */
    public static java.io.File logFile;

    /** The class and message of <code>t</code>. */
    public static String describe(Throwable t) {
        // A null message shows as "null", e.g. "NullPointerException: null".
        return t.getClass().getSimpleName() + ": " + t.getMessage();
    }

    /** The time now, to time a step with {@link #logElapsed}. */
    public static long newStart() {
        return System.nanoTime();
    }

    /** Logs how long the step started at <code>start</code> took. */
    public static void logElapsed(String step, long start) {
        // start must come from newStart (nanoTime); integer division truncates, so 1,999,999 ns is
        // logged as 1 ms.
        logger.info(step + " " + (System.nanoTime() - start) / 1_000_000 + " ms");
    }

    /**
     * Also writes the log into the file <code>path</code> from <code>level</code> on; its folder is made.
     *
     * @return the file written
     */
    public static java.nio.file.Path openLogFile(java.nio.file.Path path, org.apache.logging.log4j.Level level) {
        try {
            // A failure here is only logged; the appender is set up regardless.
            java.nio.file.Files.createDirectories(path.toAbsolutePath().getParent());
        } catch (java.io.IOException e) {
            logger.error("cannot make the folder of " + path + ": " + e.getMessage());
        }
        org.apache.logging.log4j.core.LoggerContext context =
                (org.apache.logging.log4j.core.LoggerContext) org.apache.logging.log4j.LogManager.getContext(false);
        org.apache.logging.log4j.core.config.Configuration config = context.getConfiguration();
        org.apache.logging.log4j.core.appender.FileAppender appender = org.apache.logging.log4j.core.appender.FileAppender.newBuilder()
                .withFileName(path.toString()).setName("file:" + path)
                .setLayout(org.apache.logging.log4j.core.layout.PatternLayout.newBuilder()
                        .withPattern("%d{HH:mm:ss.SSS} %-5level %msg%n").build())
                .build();
        // Started before it is attached, so it can write from the first event after updateLoggers.
        appender.start();
        config.addAppender(appender);
        org.apache.logging.log4j.core.config.LoggerConfig own = config.getLoggerConfig(logger.getName());
        // getLoggerConfig falls back to the nearest ancestor, often the root; a config of its own
        // keeps the level and the file to this logger.
        if (!own.getName().equals(logger.getName())) {
            // Additive: events still reach the appenders of the ancestors too.
            own = new org.apache.logging.log4j.core.config.LoggerConfig(logger.getName(), level, true);
            config.addLogger(logger.getName(), own);
        }
        // This sets the level of the whole logger, not only of this file.
        own.setLevel(level);
        own.addAppender(appender, level, null);
        // Loggers see the changed configuration only after this call.
        context.updateLoggers();
        logFile = path.toFile();
        return path;
    }

    /** Starts writing the log, at level DEBUG, to the file <code>fileName</code> too. */
    public static void init(String fileName) {
        openLogFile(java.nio.file.Paths.get(fileName), org.apache.logging.log4j.Level.DEBUG);
    }

    /** The log file <code>file</code> and, up to <code>count</code> in all, the files rolled over from it. */
    public static java.io.File[] getLogFiles(java.io.File file, int count) {
        if (file == null || !file.exists()) {
            return new java.io.File[0];
        }
        return new java.io.File[] { file };
    }

    public static void info(String message) {
        logger.info(message);
    }

    /** Same as {@link #describe}. */
    public static String format(Throwable t) {
        return describe(t);
    }

    /** Same as {@link #describe}. */
    public static String formatException(Throwable t) {
        return describe(t);
    }

    /** The seconds passed since <code>start</code> (a time in milliseconds). */
    public static double elapsedSeconds(long start) {
        // start must come from System.currentTimeMillis, not from newStart, which gives
        // nanoseconds.
        return (System.currentTimeMillis() - start) / 1000.0;
    }
    /** A number that grows with every call: labels made from it differ. */
    public static long stamp() {
        // Atomic, so values stay distinct across threads; the first is 1.
        return STAMPS.incrementAndGet();
    }

    private static final java.util.concurrent.atomic.AtomicLong STAMPS = new java.util.concurrent.atomic.AtomicLong();
}
