package unnamed;

/**
 * A tool window that takes the keys the program routes to it and tells whether it may be closed now.
 */
public interface DismissableDialog extends KeyHandler {

    /** Whether the window may be closed now: by default it may. */
    default boolean isDismissable() {
        // Override this to return false and keep the window open; without an override, closing is
        // always allowed.
        return true;
    }
}
