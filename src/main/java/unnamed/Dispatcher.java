package unnamed;

import javax.swing.SwingUtilities;

/**
 * Runs callbacks on the event dispatch thread.
 */
public class Dispatcher {

    public static void dispatch(Runnable callback) {
        // Always queued, even when called on the event thread, so the callback never runs inline.
        SwingUtilities.invokeLater(callback);
    }

    /** Same as {@link #dispatch}. */
    public static void post(Runnable callback) {
        dispatch(callback);
    }
}
