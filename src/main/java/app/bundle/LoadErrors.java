package app.bundle;

import java.util.concurrent.CompletionException;

/**
 * Turns the failures of asynchronous loads into the exceptions their futures complete with.
 */
public final class LoadErrors {

    private LoadErrors() {
    }

    /**
     * The failure of <code>task</code> by <code>error</code>; <code>reason</code>, where not null, is what
     * the load was started for (a failure before it) and is kept as suppressed.
     */
    public static CompletionException wrap(LoadTask task, Throwable error, Throwable reason) {
        // A CompletionException that has a cause is unwrapped once, so the new wrapper does not
        // nest inside another.
        Throwable cause = error instanceof CompletionException && error.getCause() != null ? error.getCause() : error;
        // The message leads with the task's description.
        CompletionException wrapped = new CompletionException(task.describe() + ": " + cause, cause);
        if (reason != null) {
            wrapped.addSuppressed(reason);
        }
        return wrapped;
    }
}
