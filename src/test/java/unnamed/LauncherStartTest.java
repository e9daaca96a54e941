/*
 * Starts the launcher in a separate JVM through java(), with user.home pointed at a JUnit
 * temporary folder and AWT headless, then checks its exit status and output. Other tests call the
 * launcher's lock, licence, language and theme code in this JVM. Those that touch user.home swap
 * in the temporary folder and restore the old value in a finally block. They also reload
 * ContextSettings so stored settings come from that folder.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The program's start, run as a user runs it: in a JVM of its own, with its home in a temporary folder. */
class LauncherStartTest {

    @TempDir
    Path home;

    /**
     * Holds one child run's exit code and the full text of its standard output and error streams.
     */
    private static final class Run {
        int status;
        String out;
        String err;
    }

    private Run java(String mainClass, String... args) throws Exception {
        // The child uses this JVM's own java binary and class path, so it runs the same compiled
        // classes as the test.
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djava.awt.headless=true", "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), mainClass));
        cmd.addAll(List.of(args));
        // Output goes to files rather than pipes, so a child that writes a lot cannot block on a
        // full pipe buffer before waitFor returns.
        Process p = new ProcessBuilder(cmd).redirectOutput(home.resolve("out.txt").toFile())
                .redirectError(home.resolve("err.txt").toFile()).start();
        // Two minutes is the limit; a child still running by then fails the test here instead of
        // hanging it.
        assertTrue(p.waitFor(120, TimeUnit.SECONDS), "the start ends by itself");
        Run r = new Run();
        r.status = p.exitValue();
        r.out = Files.readString(home.resolve("out.txt"), StandardCharsets.UTF_8);
        r.err = Files.readString(home.resolve("err.txt"), StandardCharsets.UTF_8);
        return r;
    }

    @Test
    void theStartStopsWhereItEchoesItsArgumentsWithAHiddenSeparator() throws Exception {
        Run r = java("unnamed.LicensedLauncher");
        // run() joins the arguments with a hidden separator: String.join(null, ...) fails before runProject,
        // the failure is told to the user and the start ends as FAILED
        assertEquals(LicenceStatus.FAILED.ordinal(), r.status, r.err);
        assertTrue(r.err.contains("[ERROR] NullPointerException"), r.err);
        assertTrue(r.err.contains("String.join"), r.err);
        assertTrue(r.err.contains("LicensedLauncher.run"), r.err);
    }

    @Test
    void aRefusedLicenceEndsWithLicenceRejectedAndReleasesTheLock() throws Exception {
        Run r = java("unnamed.LauncherChild");
        assertEquals(LicenceStatus.LICENCE_REJECTED.ordinal(), r.status, r.out + r.err);
        assertTrue(r.out.contains("taken true"), r.out);
        assertTrue(r.out.contains("licence null key active false licence refused: LICENSE_INVALID"), r.out);
        // The workspace lies under .program in the temporary home; an empty listing shows the
        // child's lock file was removed when it ended.
        File[] left = home.resolve(".program/workspace").toFile().listFiles();
        assertEquals(0, left.length, "the lock file is gone");
    }

    @Test
    void theLockFileIsWrittenOnceAndReleased() throws Exception {
        File lock = LicensedLauncher.licenceFileFor(home);
        // the lock file's extension is a hidden string: the name ends in ".null"
        assertEquals(ProcessUtils.getProcessId() + ".null", lock.getName());
        assertTrue(FileUtil.isLocked(lock));
        assertEquals(String.valueOf(ProcessHandle.current().pid()), Files.readString(lock.toPath()), "the lock holds the process id");
        // Asking again on a held lock returns false, so isLocked both takes a lock and reports
        // whether it could.
        assertFalse(FileUtil.isLocked(lock), "a lock that is held cannot be taken again");
        LicensedLauncher.lockFile = lock;
        // releaseLock works on the static lockFile, which is why that is set first; it returns
        // true and deletes the file.
        assertTrue(LicensedLauncher.releaseLock());
        assertFalse(lock.exists());
    }

    @Test
    void everyLicenceKeyIsRefused() {
        String old = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        try {
            AppContext context = AppContext.create();
            // A well-formed key, free text and a blank each give an entry that is neither valid
            // nor active.
            for (String key : new String[] { "ABCDEF-123456-ABCDEF-123456", "licence text", " " }) {
                DiagnosticInfo info = new DiagnosticInfo(context, ProductType.MYSURVEYAPPLICATION, key);
                assertFalse(info.isValid());
                assertFalse(info.isActive());
            }
            assertEquals("no licence key given", new DiagnosticInfo(context, ProductType.MYSURVEYAPPLICATION, "").getErrorMessage());
            assertNull(new LicensedLauncher().createLicence(context), "no licence is installed, and none would pass");
        } finally {
            System.setProperty("user.home", old);
        }
    }

    @Test
    void aChosenLanguageIsStoredAndReadAtTheNextStart() throws Exception {
        String old = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        // Reloaded after changing user.home, so settings are read from the temporary folder
        // instead of the real home.
        ContextSettings.reload();
        try {
            LanguageDialog[] dlg = new LanguageDialog[1];
            SwingUtilities.invokeAndWait(() -> {
                dlg[0] = new LanguageDialog(null, null, "en");
                LanguageSelector box = Components.find(dlg[0].getContentPane(), LanguageSelector.class).get(0);
                box.select("fr");
                // The first button not inside a JComboBox is pressed, which skips the combo box's
                // own arrow button.
                Components.find(dlg[0].getContentPane(), JButton.class).stream()
                        .filter(b -> !(b.getParent() instanceof javax.swing.JComboBox)).findFirst().get().doClick();
            });
            assertTrue(dlg[0].accepted);
            assertEquals("fr", dlg[0].selectedLanguage);
            // as the launcher does with the answer, and as a second start reads it
            ContextSettings.setLocaleTag(dlg[0].selectedLanguage);
            // The reload stands in for the next start: the tag must come back from the properties
            // file, not from memory.
            ContextSettings.reload();
            assertEquals("fr", ContextSettings.getLocaleTag());
            assertTrue(Files.readString(home.resolve(".program/settings.properties")).contains("locale=fr"));
            assertEquals("fr", AppContext.getLocaleTag());
        } finally {
            System.setProperty("user.home", old);
            ContextSettings.reload();
        }
    }

    @Test
    void themesFailOnTheirHiddenPropertyNames() {
        // Remembered so the end of the test can check that no failed theme changed the installed
        // look and feel.
        String before = UIManager.getLookAndFeel().getClass().getName();
        for (LookAndFeelType type : LookAndFeelType.values()) {
            // applyTheme first puts the theme's properties, whose names are hidden: Properties.put(null, ...) fails
            assertFalse(ThemeManager.applyTheme(type), type.name());
        }
        assertEquals(before, UIManager.getLookAndFeel().getClass().getName(), "no look was applied");
        // An unknown theme name also yields false.
        assertFalse(ThemeManager.applyTheme("no such theme"));
    }
}
