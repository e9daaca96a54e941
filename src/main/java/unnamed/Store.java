package unnamed;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The store of a project: its entries, and one element folder (a document view) for each kind of element.
 */
public class Store {

    private final Map<ElementKind, DocumentView> elements = new EnumMap<>(ElementKind.class);
    private final List<Origin> entries = new ArrayList<>();

    /** The project's entries. */
    public List<Origin> getEntries() {
        return entries;
    }
    private final java.util.List<Outcome> items = new java.util.ArrayList<>();

    /** The folder of <code>kind</code>, made when first asked for. */
    public DocumentView getElement(ElementKind kind) {
        return elements.computeIfAbsent(kind, k -> new DocumentView(new EntryRef(this, null, null)));
    }

    /**
     * Adds a shape to the store at <code>index</code> (at the end for -1).
     *
     * @param view the view it is added in, @param options how it is placed, @param uncompute whether derived
     *        data is dropped, @param parent the group it goes in (none for null): kept by the view, not the store
     */
    public void add(Outcome item, DocumentView view, Options options, boolean uncompute, int index, Object parent) {
        if (index < 0 || index > items.size()) {
            items.add(item);
        } else {
            items.add(index, item);
        }
    }

    /** The shapes added. */
    public java.util.List<Outcome> getItems() {
        return items;
    }
}
