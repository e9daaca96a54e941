package unnamed;

import java.lang.management.ManagementFactory;

/** Times of the process: since its start, and of its start-up until now. */
public final class Stopwatch {

    private Stopwatch() {
    }

    /** Milliseconds from the JVM's start to the start of the program's log (see {@link Log#startTime}). */
    public static long buildDuration() {
        // Log.startTime must be a System.nanoTime() reading. Example: an uptime of 5000 ms and a
        // log started 1200 ms ago give 3800. The two clocks differ, so a negative result is
        // clamped to 0.
        long sinceLogStart = (System.nanoTime() - Log.startTime) / 1_000_000;
        return Math.max(0, elapsedTime() - sinceLogStart);
    }

    /** Milliseconds since the JVM started. */
    public static long elapsedTime() {
        return ManagementFactory.getRuntimeMXBean().getUptime();
    }

    /** Milliseconds as seconds with three decimals. */
    public static String format(long millis) {
        // Locale.ROOT keeps the dot as decimal mark: 1234 gives "1.234 s".
        return String.format(java.util.Locale.ROOT, "%.3f s", millis / 1000.0);
    }
}
