package unnamed;

import javax.swing.SwingUtilities;

/**
 * Runs callbacks on the event dispatch thread.
 */
public class Dispatcher {

    public static void dispatch(Runnable callback) {
        SwingUtilities.invokeLater(callback);
    }
}
