package unnamed;

import java.util.EnumMap;
import java.util.Map;

/**
 * The store of a project's entries: one element folder (a document view) for each kind of element.
 */
public class Store {

    private final Map<ElementKind, DocumentView> elements = new EnumMap<>(ElementKind.class);

    /** The folder of <code>kind</code>, made when first asked for. */
    public DocumentView getElement(ElementKind kind) {
        return elements.computeIfAbsent(kind, k -> new DocumentView(new EntryRef(this, null, null)));
    }
}
