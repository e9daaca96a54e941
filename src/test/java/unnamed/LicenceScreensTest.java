package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The licence screens as the licence dialog uses them: the key entry, the refusal, the licence request. */
class LicenceScreensTest {

    /**
     * JUnit gives each test a new empty directory and deletes it afterwards. It becomes user.home
     * so that files looked up under the home directory come from there.
     */
    @TempDir
    Path home;

    private String oldHome;

    @BeforeEach
    void setHome() {
        // Kept so that restore can put the property back, since later tests in the same JVM read
        // it too.
        oldHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
    }

    @AfterEach
    void restore() throws Exception {
        System.setProperty("user.home", oldHome);
        // Disposal runs on the event thread. invokeAndWait returns only when every window but the
        // licence dialog is gone, so none carries over into the next test.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                // a licence dialog ends the program when disposed without a valid licence
                if (!(w instanceof LicenseDialog)) {
                    w.dispose();
                }
            }
        });
    }

    /**
     * Runs call on the event dispatch thread and waits for it. An Exception thrown there is
     * rethrown on the calling thread. An Error, such as a failed assertion, is not caught here,
     * and invokeAndWait reports it wrapped in an InvocationTargetException.
     */
    static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /** Waits for a showing dialog that <code>type</code> accepts. */
    static <T extends Window> T waitFor(Class<T> type) throws Exception {
        // Up to 200 polls 50 ms apart, about ten seconds, before the test fails.
        for (int i = 0; i < 200; i++) {
            T found = onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (type.isInstance(w) && w.isShowing()) {
                        return type.cast(w);
                    }
                }
                return null;
            });
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** The key entry dialog shown (modal) as the licence dialog shows it. */
    private KeyEntryDialog showKeyEntry() throws Exception {
        KeyEntryDialog dialog = onEdt(() -> new KeyEntryDialog(null));
        // invokeLater rather than onEdt: setVisible on a modal dialog returns only when the dialog
        // closes, so waiting for it would block the test thread.
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        return waitFor(KeyEntryDialog.class);
    }

    @Test
    void aTypedKeyIsCheckedThroughTheLicenceManagerAndItsRefusalShown() throws Exception {
        KeyEntryDialog dialog = showKeyEntry();
        String key = "ABCDEF-123456-ABCDEF-123456-ABCDEF-123456-ABCD";
        onEdt(() -> {
            // replaceSelection inserts at the caret as typing does, so the field's document
            // listeners see the key arrive.
            dialog.keyTextField.requestFocusInWindow();
            dialog.keyTextField.replaceSelection(key);
            dialog.confirmButton.doClick();
            return null;
        });
        // Confirming hides the modal dialog, which lets the setVisible call queued by showKeyEntry
        // return.
        assertFalse(dialog.isVisible());
        assertEquals(JOptionPane.OK_OPTION, dialog.getResult());
        assertEquals(key, dialog.getEnteredKey());

        // what the licence dialog does with the key: the licence manager checks it, and the stand-in refuses it
        AppContext context = AppContext.create();
        DiagnosticInfo info = new DiagnosticInfo(context, ProductType.MYSURVEYAPPLICATION, (String) null);
        assertFalse(info.applyLicenseKey(dialog.getEnteredKey()));
        assertFalse(info.isLicenseValid());
        assertTrue(info.isDialogRequired());
        assertEquals("licence refused: LICENSE_INVALID", info.getErrorMessage());

        // the refusal is shown to the user as the licence check shows it
        context.setDiagnostics(info);
        // handle waits until its message is answered, so it runs on its own thread while this one
        // finds the dialog and presses its button.
        Thread shower = new Thread(() -> ExitHandler.handle(null, context));
        shower.start();
        JDialog shown = waitFor(JDialog.class);
        JOptionPane pane = Components.find(shown.getContentPane(), JOptionPane.class).get(0);
        assertEquals("licence refused: LICENSE_INVALID", pane.getMessage());
        onEdt(() -> {
            Components.find(pane, JButton.class).get(0).doClick();
            return null;
        });
        // Waits at most ten seconds; a thread still alive after that means handle did not return
        // after the button was pressed.
        shower.join(10000);
        assertFalse(shower.isAlive());
    }

    @Test
    void anEmptyKeyCannotBeConfirmedAndCancellingGivesNoKey() throws Exception {
        KeyEntryDialog dialog = showKeyEntry();
        onEdt(() -> {
            // ENTER_KEY is the mode the dialog opens in, with an empty field and the confirmation
            // disabled.
            assertEquals(ConnectMode.ENTER_KEY, Components.find(dialog.getContentPane(), JComboBox.class).get(0).getSelectedItem());
            assertEquals("", dialog.keyTextField.getText());
            assertFalse(dialog.confirmButton.isEnabled());
            dialog.keyTextField.setText("   ");
            assertFalse(dialog.confirmButton.isEnabled(), "blanks are no key");
            dialog.keyTextField.setText("K");
            assertTrue(dialog.confirmButton.isEnabled());
            dialog.keyTextField.setText("");
            assertFalse(dialog.confirmButton.isEnabled());
            // Enter presses the default button, which stays disabled
            dialog.getRootPane().getDefaultButton().doClick();
            return null;
        });
        assertTrue(dialog.isVisible(), "an empty key is not confirmed");
        onEdt(() -> {
            // the server query can only be cancelled: its fields and the confirmation are disabled
            JComboBox<?> mode = Components.find(dialog.getContentPane(), JComboBox.class).get(0);
            mode.setSelectedItem(ConnectMode.QUERY_SERVER);
            assertFalse(dialog.keyTextField.isShowing());
            assertFalse(dialog.confirmButton.isEnabled());
            dialog.cancel();
            return null;
        });
        assertFalse(dialog.isVisible());
        assertEquals(JOptionPane.CANCEL_OPTION, dialog.getResult());
        // After cancelling, the entered key is empty, not null.
        assertEquals("", dialog.getEnteredKey());
    }

    @Test
    void theLicenceRequestIsCopiedForTheSupportPageAndTheMailStopsAtItsHiddenCharsetName() throws Exception {
        AppContext context = AppContext.create();
        DiagnosticInfo info = new DiagnosticInfo(context, ProductType.MYSURVEYAPPLICATION, "any key");
        MailReportDialog dialog = onEdt(() -> new MailReportDialog(new JDialog(), true, "PRODUCT-7", "HW-1234", info));
        List<AbstractButton> buttons = onEdt(() -> Components.find(dialog.getContentPane(), AbstractButton.class));
        // two choices (support page, mail), each with its button, and the close button; the places of the
        // choices and of the close button are hidden, so both go to the centre and only the close button shows
        assertEquals(5, buttons.size());
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        waitFor(MailReportDialog.class);
        assertEquals(buttons.get(4).getParent(), onEdt(() -> ((java.awt.BorderLayout) dialog.getContentPane().getLayout())
                .getLayoutComponent(java.awt.BorderLayout.CENTER)));
        // The close button's panel replaced contentPanel in the centre, so contentPanel is never
        // laid out and keeps width 0.
        assertEquals(0, (int) onEdt(() -> dialog.contentPanel.getWidth()));
        onEdt(() -> {
            // Buttons in order: choice, its button, choice, its button, close. Index 1 is the
            // support page's button and index 4 the close button.
            buttons.get(1).doClick();
            return null;
        });
        // The system clipboard needs a display; in headless mode getSystemClipboard throws
        // HeadlessException.
        String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        assertEquals(info.getReportText(true), copied);
        assertTrue(copied.startsWith("Licence request for "), copied);

        String body = dialog.buildReportBody(true, "PRODUCT-7", info);
        assertTrue(body.contains("PRODUCT-7") && body.contains("HW-1234") && body.contains(SystemInfo.getOsName()), body);
        // the mail button builds the same body, then encodes subject and body for the mailto address with a
        // hidden charset name
        NullPointerException e = assertThrows(NullPointerException.class, () -> dialog.sendReport(true, "PRODUCT-7", info));
        // where gives the program's frame and the library method it called, here
        // URLEncoder.encode.
        assertEquals("MailReportDialog.encodeParam java.net.URLEncoder.encode", where(e));
        onEdt(() -> {
            buttons.get(4).doClick();
            return null;
        });
        // The close button disposes the dialog, so it is no longer displayable.
        assertFalse(dialog.isDisplayable(), "closed");
    }

    /**
     * Index of the first frame whose class is in package unnamed, or -1 if there is none. Frames
     * run innermost first.
     */
    static int findUnnamed(Throwable e) {
        StackTraceElement[] trace = e.getStackTrace();
        for (int i = 0; i < trace.length; i++) {
            if (trace[i].getClassName().startsWith("unnamed.")) {
                return i;
            }
        }
        return -1;
    }

    /** Where construction stops: the first of the program's frames in the failure. */
    static String stopOf(Callable<?> make) {
        // Throwable rather than Exception, so that an Error thrown while constructing is also kept
        // for the assertion below instead of escaping on the event thread.
        AtomicReference<Throwable> failure = new AtomicReference<>();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    make.call();
                } catch (Throwable t) {
                    failure.set(t);
                }
            });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Only a NullPointerException passes. Any other failure, or none (shown as "null"), fails
        // with its description.
        assertTrue(failure.get() instanceof NullPointerException, String.valueOf(failure.get()));
        return where(failure.get());
    }

    /** The first of the program's frames in <code>t</code>, and the library method it called. */
    static String where(Throwable t) {
        StackTraceElement at = t.getStackTrace()[findUnnamed(t)];
        // When the program's frame is the innermost one there is no library frame before it, and
        // max(0, …) repeats that frame.
        StackTraceElement lib = t.getStackTrace()[Math.max(0, findUnnamed(t) - 1)];
        // substring(8) drops the eight characters of "unnamed.", so "unnamed.MailReportDialog"
        // becomes "MailReportDialog".
        return at.getClassName().substring(8) + "." + at.getMethodName() + " " + lib.getClassName() + "." + lib.getMethodName();
    }

    @Test
    void theLicenceDialogAndTheModeChoiceStopAtHiddenNames() {
        AppContext context = AppContext.create();
        context.setDiagnostics(new DiagnosticInfo(context, ProductType.MYSURVEYAPPLICATION, "any key"));
        // the licence dialog asks the look and feel for a border whose name is hidden
        assertEquals("LicenseDialog.buildInfoPanel javax.swing.UIManager.getBorder",
                stopOf(() -> new LicenseDialog(null, context)));
        // the mode choice loads its icon from a hidden resource name
        assertEquals("ModeChoiceDialog.<init> java.lang.Class.getResource",
                stopOf(() -> new ModeChoiceDialog(new JDialog(), EdfMode.UNDEFINED)));
    }
}
