package app.bundle;

/**
 * A part that could not be loaded at the given attempt.
 */
public class LoadException extends Exception {

    private static final long serialVersionUID = 1L;

    public LoadException(int retry, Exception cause) {
        // For example "attempt 2: java.io.IOException: ..."; the cause is kept.
        super("attempt " + retry + ": " + cause, cause);
    }
}
