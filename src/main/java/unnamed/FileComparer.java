package unnamed;

import java.io.IOException;

/** Runs the external tool that compares an exported file and writes its findings. */
public final class FileComparer {

    private FileComparer() {
    }

    /**
     * Runs <code>tool</code> on <code>input</code>, writing into <code>output</code>, and waits for it.
     *
     * @return the tool's exit code, -1 if it cannot be run
     */
    public static int run(String tool, String input, String output) {
        try {
            // inheritIO sends the tool's output to this program's console. waitFor blocks until
            // the tool ends.
            return new ProcessBuilder(tool, input, output).inheritIO().start().waitFor();
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
            return -1;
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers still see it. The tool itself is not stopped.
            Thread.currentThread().interrupt();
            return -1;
        }
    }
}
