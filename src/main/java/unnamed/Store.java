package unnamed;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The store of a project: its entries, and one element folder (a document view) for each kind of element.
 */
public class Store implements EntityStore {

    /**
     * An EnumMap, so there is at most one folder per kind, iterated in the kinds' declared order.
     */
    private final Map<ElementKind, DocumentView> elements = new EnumMap<>(ElementKind.class);
    private final List<Origin> entries = new ArrayList<>();

    /** The project's entries. */
    public List<Origin> getEntries() {
        return entries;
    }
    private final java.util.List<SceneItem> items = new java.util.ArrayList<>();

    /** The folder of <code>kind</code>, made when first asked for. */
    public DocumentView getElement(ElementKind kind) {
        // A folder is made once per kind; later calls return the same view.
        return elements.computeIfAbsent(kind, k -> new DocumentView(new EntryRef(this, null, null)));
    }

    /**
     * Adds a shape to the store at <code>index</code> (at the end for -1); the view, the options it is placed
     * with, whether derived data is dropped and the group it goes in are kept by the view, not the store.
     */
    public void add(Outcome item, DocumentView view, Options options, boolean uncompute, int index, Object parent) {
        add(item, index);
    }

    @Override
    public void add(SceneItem item, DocumentView view, ViewOptions options, boolean select, int index, Object parent) {
        add(item, index);
    }

    private void add(SceneItem item, int index) {
        // An index below 0 or past the end appends instead of throwing. Example: with 3 shapes,
        // index 7 puts the shape at position 3.
        if (index < 0 || index > items.size()) {
            items.add(item);
        } else {
            items.add(index, item);
        }
    }

    private EntryRef root;

    /** The entry of the element <code>kind</code>. */
    public EntryRef getEntry(ElementKind kind) {
        // Asking for an entry also makes its kind's folder if it does not exist yet.
        return getElement(kind).getEntryRef();
    }

    /** The entry that work goes to when none is named: the root. */
    public EntryRef getDefaultEntry() {
        return getRoot();
    }

    /** Opens <code>source</code>'s <code>target</code> in the program, shown in <code>view</code>. */
    public static void open(DataSource source, DocumentView view, EntryRef target) {
        AppContext3.getInstance().open(source, target.getDocument(), view);
    }

    /** The root entry of the store, made when first asked for. */
    @Override
    public EntryRef getRoot() {
        // Made once; every later call, getDefaultEntry's included, returns the same root.
        if (root == null) {
            root = new EntryRef(this, null, null);
        }
        return root;
    }

    /** The working folder: the store keeps no folder of its own. */
    @Override
    public String getPath() {
        // This depends on the folder the JVM was started in.
        return System.getProperty("user.dir");
    }

    /** The shapes added. */
    public java.util.List<SceneItem> getItems() {
        return items;
    }

    /** A new entry in the folder of the kind keyed <code>key</code>, with <code>attributes</code>. */
    public EntryRef createEntry(String key, int version, long size, Properties2 attributes) {
        // ElementKind.valueOf throws IllegalArgumentException for a key that names no kind.
        EntryRef entry = new EntryRef(this, null, getElement(ElementKind.valueOf(key)));
        entry.getAttributes().putAll(attributes);
        return entry;
    }

    private EntryRef current;

    /** The entry being worked on; null if none. <code>load</code>: whether its content is loaded first. */
    public EntryRef current(boolean load) {
        // The content is loaded only when asked and an entry is set; with none set, null is
        // returned either way.
        if (load && current != null) {
            current.load(false);
        }
        return current;
    }

    /** Makes <code>entry</code> (null for none) the entry being worked on. */
    public void set(EntryRef entry, boolean notify) {
        // Null clears the entry being worked on.
        current = entry;
    }
}
