package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * The shared files that wait for the user's approval before they are taken in, and what sends the edited ones to
 * the validator.
 */
public class SharedFileHandler {

    /**
     * Entries waiting for approval; contains only reports membership.
     */
    private final Set<FileEntry> waiting = new HashSet<>();
    /**
     * Starts enabled; nothing in this class disables it.
     */
    private boolean enabled = true;
    private final DocumentStore validator;

    public SharedFileHandler() {
        this(null);
    }

    /** The handler that hands the shared documents of the files to <code>validator</code>. */
    public SharedFileHandler(DocumentStore validator) {
        this.validator = validator;
    }

    /** The shared document of <code>entry</code>'s file, found in the shared folders. */
    private Document4 documentOf(FileEntry entry) {
        // Looked up anew on each call, by the entry's path, through the application's import
        // table.
        return App2.getInstance().getImportTable().updateEntry(entry.getPath());
    }

    /** Sends the refusal of <code>entry</code>'s document. */
    public void sendRefusal(FileEntry entry) {
        validator.sendRefusal(documentOf(entry));
    }

    /** Copies <code>entry</code>'s document into the first shared folder. */
    public void copyToDirectory(FileEntry entry) {
        validator.copyToDirectory(documentOf(entry));
    }

    public boolean contains(FileEntry entry) {
        return waiting.contains(entry);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Null until setRoot is called.
     */
    private java.io.File root;

    /** The folder of the shared files; null while none is set. */
    public java.io.File getRoot() {
        return root;
    }

    void setRoot(java.io.File root) {
        this.root = root;
    }
}
