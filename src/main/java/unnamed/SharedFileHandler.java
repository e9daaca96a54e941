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
}
