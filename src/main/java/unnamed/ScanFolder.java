package unnamed;

import java.nio.file.Path;

/** A folder of scans that a conversion takes its source from. */
public class ScanFolder {

    private final Path directory;

    public ScanFolder(Path directory) {
        this.directory = directory;
    }

    public String getName() {
        return directory.getFileName().toString();
    }

    public Path getDirectory() {
        return directory;
    }

    /** Closes the folder: where <code>notify</code>, the log tells of it (and whether what it holds is kept). */
    public void close(boolean keep, boolean notify) {
        // The log line is the only effect; keep changes only its wording.
        if (notify) {
            Log.logger.info("closed " + directory + (keep ? "" : " without keeping it"));
        }
    }
}
