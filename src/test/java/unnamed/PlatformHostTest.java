/*
 * Checks that a new PlatformHost registers itself as the current host. When the launcher's run
 * stops with a NullPointerException, the host is left initializing and not running, while its own
 * start, execute and file check still work. Each test gets a fresh JUnit temporary folder for its
 * project path.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The deprecated platform application, started as the launcher starts an application. */
class PlatformHostTest {

    @TempDir
    Path dir;

    @Test
    void thePlatformApplicationStartsBehindTheLauncherUntilTheHiddenSeparator() throws Exception {
        PlatformHost host = new PlatformHost();
        // assertSame checks that construction makes this very instance the one current() returns,
        // not just an equal one.
        assertSame(host, PlatformHost.current());
        // the launcher initializes the application, then echoes its arguments with a hidden separator
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> new LicensedLauncher().run(host, new String[] {"-project", dir.toString()}));
        // The frame reported by LicenceScreensTest.where must lie in LicensedLauncher.run, so the
        // stop came from the launcher and not the host; the failure message shows the actual
        // frame.
        assertTrue(LicenceScreensTest.where(e).startsWith("LicensedLauncher.run"), LicenceScreensTest.where(e));
        assertEquals(ProgramRuntimeStages.INITIALIZING, host.getRuntime().getStage());
        assertFalse(host.isRunning());
        // its own start brings up JavaFX once
        assertTrue(host.ensureStarted());
        assertTrue(host.isFxStarted());
        assertEquals(LicenceStatus.SUCCESS, host.execute(null, null, null));
    }

    @Test
    void itOpensReadableFilesOnly() throws Exception {
        PlatformHost host = new PlatformHost();
        Path file = Files.writeString(dir.resolve("plan.xml"), "<plan/>");
        // A written regular file can be opened; the folder itself and a path that was never
        // created cannot.
        assertTrue(host.canOpen(file));
        assertFalse(host.canOpen(dir));
        assertFalse(host.canOpen(dir.resolve("missing.xml")));
    }
}
