package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The shared documents found in the shared folders, by file, with the steps taken on each. A file seen for the
 * first time is new; one changed since is outdated; one gone is deleted.
 */
public class ImportTable {

    private final Map<Path, SharedDocument> documents = new LinkedHashMap<>();
    private final Map<Document4, List<ActionRecord>> records = new LinkedHashMap<>();

    private static Path key(Path path) {
        // Absolute, normalised paths make "a/../b.txt" and "b.txt" one entry; symbolic links are
        // not resolved.
        return path.toAbsolutePath().normalize();
    }

    /**
     * The document of <code>file</code> with its status read again, added if new (its owner the file's owner, come
     * from that user); null for a file that is neither here nor known.
     */
    public Document4 updateEntry(Path file) {
        SharedDocument document = documents.get(key(file));
        if (document == null) {
            // A file never seen and not present now gives null, not a new entry.
            if (!Files.exists(file)) {
                return null;
            }
            String owner;
            try {
                owner = Files.getOwner(file).getName();
            } catch (java.io.IOException e) {
                // Where the owner can't be read, the document has no owner.
                owner = null;
            }
            // The file's owner serves as both the owner and the user the document came from.
            document = new SharedDocument(key(file), owner, owner);
            documents.put(key(file), document);
            return document;
        }
        // A known document is never added twice; its status is read again instead.
        document.refresh();
        return document;
    }

    /** The document of <code>path</code>; null if none is known. */
    public Document4 findEntry(Path path) {
        return documents.get(key(path));
    }

    /** The documents known, in the order they were found. */
    public List<Document4> getEntries() {
        // A copy, so callers may change it without touching the table.
        return new ArrayList<>(documents.values());
    }

    /** Records the action the user asked for on <code>document</code>. */
    public boolean handleAction(Document4 document, ActionType2 action) {
        // Looks up by path, so another Document4 object with an equal path finds the same entry.
        SharedDocument known = documents.get(key(document.getPath()));
        if (known == null) {
            return false;
        }
        known.setAction(action);
        return true;
    }

    /** Keeps <code>record</code> with the steps taken on <code>document</code>. */
    public void addListener(Document4 document, ActionRecord record) {
        // Records are kept by the document object itself, not by its path.
        records.computeIfAbsent(document, d -> new ArrayList<>()).add(record);
    }

    /** The steps taken on <code>document</code>, oldest first. */
    public List<ActionRecord> getRecords(Document4 document) {
        // A new empty list for a document without records; anything added to it is not kept.
        return records.getOrDefault(document, new ArrayList<>());
    }

    public void applyStatus(Document4 document, FileStatus status) {
        SharedDocument known = documents.get(key(document.getPath()));
        // A document not in the table is ignored.
        if (known != null) {
            known.setItemStatus(status);
        }
    }

    /** Reads every known document's status again. */
    public void updateAll() {
        documents.values().forEach(SharedDocument::refresh);
    }
}
