package unnamed;

/**
 * A view of a stored document: what an editor shows of the entry it refers to.
 */
public class DocumentView {

    private final EntryRef entryRef;
    private Project project;
    private final java.util.List<DocumentView> children = new java.util.ArrayList<>();
    private final java.util.List<Item2> items = new java.util.ArrayList<>();
    private final Notifier notifier = new Notifier();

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

    /** Tells of changes to the view's items. */
    public Notifier getNotifier() {
        return notifier;
    }

    /** The child view whose entry is named <code>name</code>, else <code>otherwise</code>. */
    public DocumentView findChild(String name, DocumentView otherwise) {
        for (DocumentView child : children) {
            // Children without an entry are skipped; the first match wins.
            if (child.getEntryRef() != null && child.getEntryRef().getName().equals(name)) {
                return child;
            }
        }
        return otherwise;
    }

    public void addChild(DocumentView child) {
        children.add(child);
    }

    /** Adds <code>item</code> at <code>index</code>, or at the end for -1. */
    public void addItem(Item2 item, int index) {
        // Any negative index appends. An index past the end throws IndexOutOfBoundsException.
        items.add(index < 0 ? items.size() : index, item);
        item.setView(this);
    }

    public void removeItem(Item2 item) {
        items.remove(item);
        // The item's view is cleared even when it was not in this view.
        item.setView(null);
    }

    /** Calls <code>action</code> with each item of the view. */
    public void forEachItem(java.util.function.Consumer<Item2> action) {
        // A copy, so the action may add or remove items.
        new java.util.ArrayList<>(items).forEach(action);
    }

    /**
     * Makes the view of a new entry named <code>name</code>, with the attributes of <code>header</code>, as a child
     * of <code>parentView</code>; the entry joins <code>parentEntry</code>'s content where that is given.
     */
    public static DocumentView create(EntryRef parentEntry, Properties2 header, AppContext3 settings, String name,
            Object data, java.awt.Color color, DocumentView parentView, boolean useWriter, boolean replace,
            BaseLoader.EntryListener listener) {
        // A null name gives an entry with no path.
        EntryRef entry = new EntryRef(null, name == null ? null : java.nio.file.Path.of(name), parentView);
        if (header != null) {
            entry.getAttributes().putAll(header);
        }
        DocumentView view = entry.getView();
        // The new view shares its parent's project; without a parent it has none.
        view.project = parentView != null ? parentView.project : null;
        if (parentView != null) {
            parentView.addChild(view);
        }
        if (parentEntry != null) {
            // The entry joins the parent's content only when a parent entry is given; the view is
            // linked to its parent view apart from this.
            parentEntry.getContent().add(entry);
        }
        return view;
    }

    /**
     * A Bone, apart from the EntryRef the view was made with.
     */
    private Bone entry;

    /** The part of the workspace the view's status is shown on; null if none. */
    public Bone getEntry() {
        return entry;
    }

    public void setEntry(Bone entry) {
        this.entry = entry;
    }
}
