package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A document of a project: its root entry and the log of its changes.
 */
public class Document2 {

    private final EntryRef rootEntry;
    private final Notifier changeLog = new Notifier();

    private Document2 original;

    public Document2(EntryRef rootEntry) {
        this.rootEntry = rootEntry;
    }

    /** A copy of <code>original</code>, with its own root entry. */
    public Document2(EntryRef rootEntry, Document2 original) {
        this(rootEntry);
        this.original = original;
    }

    /** The document this one is a copy of; null for an original. */
    public Document2 getOriginal() {
        return original;
    }

    public boolean isOriginal() {
        return original == null;
    }

    /** Whether the document is an alternate: a copy of another. */
    public boolean isAlternate() {
        return original != null;
    }

    /** The document's key: its root entry's file as text ("" where it has none). */
    public String getKey() {
        return rootEntry == null ? "" : rootEntry.getIdentifier();
    }

    public EntryRef getRootEntry() {
        return rootEntry;
    }

    public Notifier getChangeLog() {
        return changeLog;
    }

    /** A copy of the root entry's content as it is now. */
    public List<Object> snapshot(boolean load) {
        if (load && rootEntry != null) {
            rootEntry.load(false);
        }
        return rootEntry != null ? new ArrayList<>(rootEntry.getContent()) : new ArrayList<>();
    }

    // ---- the document as a database record

    private final java.util.Date date = new java.util.Date();
    private String orders;
    private String comment;
    private DocumentStatus status = DocumentStatus.NONE;

    /** The record's key: the document's key. */
    public String getId() {
        return getKey();
    }

    /** The entry the document is read from: its root entry. */
    public EntryRef getSource() {
        return rootEntry;
    }

    public String getName() {
        return rootEntry.getName();
    }

    public String getTitle() {
        return rootEntry.getTitle();
    }

    public ElementKind getType() {
        return rootEntry.getKind();
    }

    /** The record's version: the number of changes made to the document. */
    public int getVersion() {
        return changeLog.getChangeCount();
    }

    /** When the document was opened. */
    public java.util.Date getDate() {
        return date;
    }

    /** The orders given with the document. */
    public Messages getOrders() {
        return new Notice(orders);
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public DocumentStatus getStatus() {
        return status;
    }

    public void setStatus(DocumentStatus status) {
        this.status = status;
    }
}
