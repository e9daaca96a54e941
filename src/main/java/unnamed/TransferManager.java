package unnamed;

/**
 * Moves shared files in and out; approves files that wait for the user.
 */
public class TransferManager {

    private final SharedFileHandler sharedFileHandler = new SharedFileHandler();

    public SharedFileHandler getSharedFileHandler() {
        return sharedFileHandler;
    }

    /** Lets the entry's file be taken in. */
    public void approve(FileEntry entry, boolean now) {
        entry.setUpdatePending(true);
    }
}
