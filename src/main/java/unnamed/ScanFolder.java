package unnamed;

import java.nio.file.Path;

/** A folder of scans that a conversion takes its source from. */
public class ScanFolder {

    private final Path directory;
    private boolean open = true;

    public ScanFolder(Path directory) {
        this.directory = directory;
    }

    public String getName() {
        return directory.getFileName().toString();
    }

    public Path getDirectory() {
        return directory;
    }

    public boolean isOpen() {
        return open;
    }

    /** Closes the folder; what it holds is kept where <code>keep</code>, and its watchers are told where <code>notify</code>. */
    public void close(boolean keep, boolean notify) {
        open = false;
        if (notify) {
            Log.logger.info("closed " + directory + (keep ? "" : " without keeping it"));
        }
    }
}
