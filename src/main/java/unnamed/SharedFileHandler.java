package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * The shared files that wait for the user's approval before they are taken in.
 */
public class SharedFileHandler {

    private final Set<FileEntry> waiting = new HashSet<>();
    private boolean enabled = true;

    public boolean contains(FileEntry entry) {
        return waiting.contains(entry);
    }

    public boolean isEnabled() {
        return enabled;
    }

    private java.io.File root;

    /** The folder of the shared files; null while none is set. */
    public java.io.File getRoot() {
        return root;
    }

    void setRoot(java.io.File root) {
        this.root = root;
    }
}
