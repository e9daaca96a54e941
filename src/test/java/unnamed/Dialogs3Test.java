/*
 * Tests the password prompt, the column check and header write of ExportWindow.writeColumnConfig,
 * the diagnostics report and the bug reporter's availability rules, and the caching of the
 * document index. It also checks where several dialogs stop while they are built, using the
 * helpers from LicenceScreensTest: onEdt, waitFor, stopOf and where. Every window except license
 * dialogs is disposed after each test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.Components.find;
import static unnamed.LicenceScreensTest.onEdt;
import static unnamed.LicenceScreensTest.stopOf;
import static unnamed.LicenceScreensTest.waitFor;
import static unnamed.LicenceScreensTest.where;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.Level;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The password prompt, the export of the editions' features, the reports, and the screens hidden names stop. */
class Dialogs3Test {

    @TempDir
    Path home;

    @AfterEach
    void closeWindows() throws Exception {
        // invokeAndWait finishes the disposal before the next test begins.
        SwingUtilities.invokeAndWait(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (!(w instanceof LicenseDialog)) {
                    w.dispose();
                }
            }
        });
    }

    @Test
    void thePasswordPromptShowsWhatWasTypedCutToEightCharacters() throws Exception {
        // main blocks until the prompt is answered, so it runs on its own thread while the test
        // drives the dialog.
        Thread main = new Thread(() -> PasswordDialog.main(new String[0]));
        main.start();
        PasswordDialog dialog = waitFor(PasswordDialog.class);
        onEdt(() -> {
            // Eleven characters, so the last three should be dropped.
            dialog.passwordField.setText("abcdefghijk");
            return null;
        });
        // the text is cut once the change is done
        assertEquals("abcdefgh", onEdt(dialog::getPassword));
        onEdt(() -> {
            // The default button confirms and opens a message dialog with the password.
            dialog.getRootPane().getDefaultButton().doClick();
            return null;
        });
        JDialog shown = waitFor(JDialog.class);
        JOptionPane pane = find(shown.getContentPane(), JOptionPane.class).get(0);
        // the text before the password is hidden
        assertEquals("nullabcdefgh", pane.getMessage());
        onEdt(() -> {
            // Closing the message lets main return, so the join below ends.
            find(pane, JButton.class).get(0).doClick();
            return null;
        });
        main.join(10000);
        assertFalse(main.isAlive());
    }

    @Test
    void theEditionsColumnsAreCheckedAndTheExportStopsAtHiddenNames() throws Exception {
        Path out = home.resolve("features.csv");
        // the chosen columns are checked against the editions first
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> ExportWindow.writeColumnConfig(out.toString(), new ArrayList<>(List.of("Expert", "Gold"))));
        assertTrue(e.getMessage().startsWith("Gold"), e.getMessage());
        // known editions pass; the header then starts with a hidden text and the file stays empty
        NullPointerException npe = assertThrows(NullPointerException.class,
                () -> ExportWindow.writeColumnConfig(out.toString(), new ArrayList<>(List.of("Expert", "Standard"))));
        assertEquals("ExportWindow.writeColumnConfig java.lang.StringBuilder.<init>", where(npe));
        // The output file exists but holds nothing.
        assertEquals(0, Files.size(out));

        // main puts the theme's properties under hidden names; the window loads its icon from a hidden name
        assertEquals("ExportWindow.main java.util.Properties.put", stopOf(() -> {
            ExportWindow.main(new String[0]);
            return null;
        }));
        assertEquals("ExportWindow.<init> java.lang.Class.getResource", stopOf(ExportWindow::new));
    }

    @Test
    void theDiagnosticsReportStopsAtItsHiddenDatePatternAndTheBugReportAtItsHiddenCharset() throws Exception {
        String old = System.getProperty("user.home");
        // Points user.home at the temporary folder so that AppContext.create and the report touch
        // only it. The old value is restored in finally.
        System.setProperty("user.home", home.toString());
        try {
            AppContext context = AppContext.create();
            HostDetails host = new HostDetails("site", home.resolve("site"));
            DocumentIndex index = new DocumentIndex("base", "label");
            // the report goes to the folder of the context's entry; its time stamp pattern is hidden, so the
            // report is given up (and logged) before anything is written, and the default path comes back
            assertEquals(DefaultPaths.defaultPath, DiagnosticsReporter.writeReport(index, context, host, Level.INFO));
            // The entry's folder is the host's path.
            assertEquals(home.resolve("site"), index.entryFor(context.getId(), host).getDirectory());
            // Passes if the folder is missing or empty.
            assertFalse(Files.exists(home.resolve("site")) && Files.list(home.resolve("site")).findAny().isPresent(), "nothing written");
        } finally {
            System.setProperty("user.home", old);
        }

        Account account = new Account("a", home);
        // A null account never qualifies. An inactive one qualifies only once a progress reporter
        // is registered for it.
        assertFalse(BugReporter.isAvailable(null));
        assertTrue(BugReporter.isAvailable(account), "an active account");
        account.setActive(false);
        assertFalse(BugReporter.isAvailable(account));
        ProgressReporter.forAccount(account, true);
        assertTrue(BugReporter.isAvailable(account), "an inactive account with a progress reporter");
        NullPointerException e = assertThrows(NullPointerException.class, () -> BugReporter.openMailtoLink("x@y", "s", "b"));
        // The expected string locates the throw inside urlEncode, at URLEncoder.encode.
        assertEquals("BugReporter.urlEncode java.net.URLEncoder.encode", where(e));
    }

    @Test
    void theIndexFindsTheEntryItMadeForAHost() {
        DocumentIndex index = new DocumentIndex("base", "label");
        HostDetails host = new HostDetails("site", home.resolve("site"));
        // A second lookup with the same user and host returns the same entry object, not a new
        // one.
        assertSame(index.entryFor("user", host), index.entryFor("user", host));
    }

    @Test
    void theProjectScreensMessagesAndListsStopAtHiddenNames() {
        AppContext context = AppContext.create();
        // The diagnostics are set first because ListDialog is built from context.getDiagnostics().
        context.setDiagnostics(new DiagnosticInfo(context, ProductType.MYSURVEYAPPLICATION, "any key"));
        assertEquals("ProjectDialog.<init> sun.awt.SunToolkit.getImage",
                stopOf(() -> new ProjectDialog(context, new DocumentIndex("base", "label"))));
        AppContext4 registry = new AppContext4();
        assertEquals("ProjectInfoDialog.<init> javax.swing.UIManager.getColor",
                stopOf(() -> new ProjectInfoDialog(registry, null, context)));
        assertEquals("MessageDialog.<init> java.lang.Class.getResource", stopOf(() -> new MessageDialog(null, "t", "h", "text")));
        assertEquals("ListDialog.createItemsPane java.lang.StringBuilder.<init>",
                stopOf(() -> new ListDialog(null, context.getDiagnostics(), "item")));
        assertEquals("SplashFrame.<init> sun.awt.SunToolkit.getImage",
                stopOf(() -> new SplashFrame(context, "name", HostDetails.local())));
    }

    @Test
    void theColumnsNamedInCapitalsAsTheCommandLinePassesThemAreKnownEditions() {
        Path out = home.resolve("features.csv");
        // main upper-cases the names; they pass the editions check and the header's hidden text stops the write
        NullPointerException npe = assertThrows(NullPointerException.class,
                () -> ExportWindow.writeColumnConfig(out.toString(), new ArrayList<>(List.of("EXPERT", "EDF AVANCÉE"))));
        assertEquals("ExportWindow.writeColumnConfig java.lang.StringBuilder.<init>", where(npe));
    }
}
