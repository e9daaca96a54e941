package unnamed;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * Tells the user why the licence is not valid, where the licence needs the user.
 */
public final class ExitHandler {

    private ExitHandler() {
    }

    /** Shows the licence's problem over <code>parent</code> (on standard error without a display). */
    public static void handle(Component parent, AppContext context) {
        DiagnosticInfo info = context.getDiagnosticInfo();
        // With no diagnostic information, the user sees a fixed text.
        String text = info == null ? "no licence information" : info.getErrorMessage();
        // A dialog cannot open without a display, so the message goes to standard error instead.
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println("licence: " + text);
            return;
        }
        // Modal: blocks the caller until the user dismisses it.
        JOptionPane.showMessageDialog(parent, text, "Licence", JOptionPane.ERROR_MESSAGE);
    }

    /** Closes <code>window</code> and ends the program as a start whose licence was refused. */
    public static void exit(java.awt.Window window) {
        // The window is released before the JVM ends.
        window.dispose();
        // The exit code is the constant's ordinal, so reordering LicenceStatus changes the code
        // the program returns.
        System.exit(LicenceStatus.LICENCE_REJECTED.ordinal());
    }

    /** Same as {@link #handle}. */
    public static void run(Component parent, AppContext context) {
        handle(parent, context);
    }
}
