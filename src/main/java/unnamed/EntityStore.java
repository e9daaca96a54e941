package unnamed;

/**
 * Where a project keeps its items: the fitters add their items to it.
 */
public interface EntityStore {

    /** Adds an item shown with <code>options</code> at <code>index</code> (at the end for -1). */
    void add(SceneItem item, DocumentView view, ViewOptions options, boolean select, int index, Object parent);

    /** The root entry, whose view shows the items. */
    EntryRef getRoot();

    /** The folder the store's files go in. */
    String getPath();
}
