package unnamed;

/**
 * A view of a stored document: what an editor shows of the entry it refers to.
 */
public class DocumentView {

    private final EntryRef entryRef;

    public DocumentView(EntryRef entryRef) {
        this.entryRef = entryRef;
    }

    public EntryRef getEntryRef() {
        return entryRef;
    }
}
