package unnamed;

import java.io.File;
import java.nio.file.Path;

/**
 * Tidies a folder the program wrote to: deletes the temporary files ("*.tmp") an export leaves there.
 */
public final class ProjectCleaner {

    private ProjectCleaner() {
    }

    /** Deletes the temporary files in <code>dir</code>; returns how many were deleted. */
    public static int cleanUp(Path dir) {
        // Only direct children are looked at, not subfolders. listFiles gives null for a missing
        // or unreadable folder, and that counts as no files.
        File[] files = dir.toFile().listFiles((d, name) -> name.endsWith(".tmp"));
        int deleted = 0;
        for (File file : files == null ? new File[0] : files) {
            // Folders named *.tmp and files that cannot be deleted are not counted.
            if (file.isFile() && file.delete()) {
                deleted++;
            }
        }
        return deleted;
    }

    /** Same as {@link #cleanUp(Path)}. */
    public static int clean(Path dir) {
        return cleanUp(dir);
    }
}
