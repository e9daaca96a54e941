package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** Reading text files and taking lock files. */
public final class FileUtil {

    private FileUtil() {
    }

    /** The text of <code>path</code>, trimmed. */
    public static String readText(Path path) throws IOException {
        if (path == null) {
            throw new IOException("no file name");
        }
        // Reads the whole file as UTF-8 and trims the ends.
        return new String(Files.readAllBytes(path), StandardCharsets.UTF_8).trim();
    }

    /**
     * Takes the lock file: makes it and writes the process id into it.
     *
     * @return true if this process now holds it, false if it exists already or cannot be written
     */
    public static boolean isLocked(File lockFile) {
        try {
            // The parent folders are made first, so createNewFile does not fail for want of them.
            Files.createDirectories(lockFile.toPath().getParent());
            // createNewFile checks and creates in one step, so two processes cannot both get true.
            if (!lockFile.createNewFile()) {
                return false;
            }
            Files.write(lockFile.toPath(), String.valueOf(ProcessHandle.current().pid()).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            Log.logger.error("cannot write the lock file " + lockFile + ": " + e.getMessage());
            return false;
        }
    }
}
