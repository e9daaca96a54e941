package unnamed;

/**
 * A folder of a project's scene, that holds its items.
 */
public class Folder {
    private final java.util.List<Entry> entries = new java.util.ArrayList<>();
    private Object item;

    /** The kind of the folder's current item: 1 for an entry, else 0. */
    public int getKind() {
        return item instanceof Entry ? 1 : 0;
    }

    /** The folder's current item, or null. */
    public Object getItem() {
        return item;
    }

    /** Adds <code>entry</code> to the folder (once) and makes it the current item. */
    public void addEntry(Entry entry) {
        if (!entries.contains(entry)) {
            entries.add(entry);
        }
        item = entry;
    }
}
