package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs work of the program again and again in the background.
 */
public final class Scheduler {

    /**
     * A single daemon thread, so tasks run one after another and never keep the program from
     * exiting.
     */
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "scheduler");
        thread.setDaemon(true);
        return thread;
    });

    private Scheduler() {
    }

    /**
     * Guarded by Scheduler.class. The task object is the key, so the same instance must be passed
     * each time for calls to merge.
     */
    private static final java.util.Map<Runnable, ScheduledFuture<?>> debounced = new java.util.HashMap<>();

    /**
     * Runs <code>task</code> once, <code>delayNanos</code> nanoseconds after the last of the calls that ask for
     * it; a call within <code>toleranceNanos</code> of the run already planned leaves that run as it is.
     */
    public static synchronized void debounce(Runnable task, long delayNanos, long toleranceNanos) {
        ScheduledFuture<?> planned = debounced.get(task);
        if (planned != null && !planned.isDone()) {
            // For example, a run planned 90 ms from now and a new delay of 100 ms with a tolerance
            // of 20 ms: 100 - 90 = 10 ≤ 20, so the planned run is kept.
            if (delayNanos - planned.getDelay(TimeUnit.NANOSECONDS) <= toleranceNanos) {
                return;
            }
            // false: a run that has already started is not interrupted.
            planned.cancel(false);
        }
        debounced.put(task, executor.schedule(() -> {
            // The entry is removed before the task runs, so a call made during the run plans a
            // fresh one.
            synchronized (Scheduler.class) {
                debounced.remove(task);
            }
            task.run();
        }, delayNanos, TimeUnit.NANOSECONDS));
    }

    /**
     * Runs <code>task</code> after <code>delayNanos</code> nanoseconds, then every <code>periodNanos</code>
     * nanoseconds (0: once only).
     */
    public static ScheduledFuture<?> delay(Runnable task, long delayNanos, long periodNanos) {
        // A period of 0 or less runs the task once.
        if (periodNanos <= 0) {
            return executor.schedule(task, delayNanos, TimeUnit.NANOSECONDS);
        }
        // Fixed rate: each run is timed from the first start, not from when the last run ended.
        return executor.scheduleAtFixedRate(task, delayNanos, periodNanos, TimeUnit.NANOSECONDS);
    }

    /** Runs <code>task</code> every <code>periodMillis</code> milliseconds, the first time after as long. */
    public static ScheduledFuture<?> schedule(Runnable task, long periodMillis) {
        // Fixed delay: each wait counts from the end of the last run.
        return executor.scheduleWithFixedDelay(task, periodMillis, periodMillis, TimeUnit.MILLISECONDS);
    }
}
