/*
 * Runs the private process-list check of ProcessUtils and ConfigParser's private readConfig
 * through reflection, along with the usable processor count. A shell pipeline is passed in place
 * of the check's own command, so these tests need sh, ps, sed and sleep on the path.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProcessUtilsTest {

    /** The process list that isProcessRunning reads (its commands are hidden strings), padded as ps pads it. */
    private static final String[] LIST = {"sh", "-c", "ps -e -o pid= | sed 's/.*/ & /'"};

    /**
     * Calls the private static processOutputContains with a null receiver, passing the pid as
     * decimal text along with the listing command.
     */
    private static boolean listed(long pid) throws Exception {
        Method contains = ProcessUtils.class.getDeclaredMethod("processOutputContains", String.class, String[].class);
        contains.setAccessible(true);
        return (boolean) contains.invoke(null, Long.toString(pid), LIST);
    }

    @Test
    void tellsARunningProcessFromAFinishedOne() throws Exception {
        // sleep 30 keeps a real process alive long enough to be listed.
        Process sleeper = new ProcessBuilder("sleep", "30").start();
        long pid = sleeper.pid();
        assertTrue(listed(pid));
        sleeper.destroy();
        // waitFor makes sure the child has ended before the second listing; checking straight
        // after destroy could still find it.
        sleeper.waitFor();
        assertFalse(listed(pid));
    }

    @Test
    void aCommandThatCannotStartFindsNothing() throws Exception {
        Method contains = ProcessUtils.class.getDeclaredMethod("processOutputContains", String.class, String[].class);
        contains.setAccessible(true);
        // A command that cannot start gives false; had it thrown, invoke would have wrapped the
        // exception and failed the test.
        assertFalse((boolean) contains.invoke(null, "x", new String[] {"/no/such/command"}));
        // The usable count is the processor count less two, but never below one: 8 processors give
        // 6, and 2 give max(0, 1) = 1.
        assertEquals(Math.max(Runtime.getRuntime().availableProcessors() - 2, 1), ProcessUtils.getUsableProcessorCount());
    }

    @Test
    void configParserReportsWhatItCannotReadInsteadOfThrowing(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("scene.cfg");
        Files.writeString(file, "object corner\n  size = 4\nend\n");
        Method read = ConfigParser.class.getDeclaredMethod("readConfig", String.class);
        read.setAccessible(true);
        // There are no assertions here: the test passes only if readConfig returns normally for
        // both the readable file and the missing path.
        read.invoke(new ConfigParser(), file.toString());
        read.invoke(new ConfigParser(), dir.resolve("missing.cfg").toString());
    }
}
