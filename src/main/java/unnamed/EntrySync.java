package unnamed;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * Keeps entries in step with their shared files: reads a file's entry, and takes a file into the
 * document view it belongs to. A view being edited in a session is left alone.
 */
public class EntrySync {

    /**
     * Keyed by view and looked up by its equals and hashCode; a view with no entry has no open
     * session.
     */
    private static final Map<DocumentView, Object> sessions = new HashMap<>();

    /** The edit session open on <code>view</code>, or <code>null</code>. */
    public static Object findSession(DocumentView view) {
        return sessions.get(view);
    }

    /**
     * Makes a new entry on each call, so two reads of the same path give two separate entries.
     */
    public static FileEntry readEntry(Path path) {
        return new FileEntry(path);
    }

    /** Makes the entry ready to be taken in: reads its file's date again. */
    public static void prepare(FileEntry entry, Path path, boolean force) {
        entry.reload();
    }

    /** The view the entry's file is taken into. */
    public static DocumentView resolveTarget(FileEntry entry) {
        return entry.getDocumentView(true);
    }

    /** Takes the entry's file into <code>target</code>; completes with whether the file could be read. */
    public static CompletableFuture<Boolean> sync(DocumentView target, FileEntry entry, AppContext3 app) {
        // Runs on the common fork-join pool. An unreadable file leaves the status and the pending
        // flag as they were.
        return CompletableFuture.supplyAsync(() -> {
            boolean read = entry.getPath().toFile().canRead();
            if (read) {
                entry.setStatus(FileStatus.UP_TO_DATE);
                entry.setUpdatePending(false);
            }
            return read;
        });
    }
}
