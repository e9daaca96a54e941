package unnamed;

/**
 * A view of a stored document: what an editor shows of the entry it refers to.
 */
public class DocumentView {

    private final EntryRef entryRef;
    private Project project;

    public DocumentView(EntryRef entryRef) {
        this.entryRef = entryRef;
    }

    public EntryRef getEntryRef() {
        return entryRef;
    }

    /** The project the view shows; null for none. */
    public Project getProject() {
        return project;
    }
}
