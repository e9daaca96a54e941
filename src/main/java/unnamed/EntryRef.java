package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A reference to a stored entry: the store and file it lives in, its attributes, its content once loaded,
 * its view, and the flags of the operations pending on it.
 */
public class EntryRef implements ColumnFactory {

    private final Store store;
    private final Path path;
    private final DocumentView parent;
    private final Properties2 attributes = new Properties2();
    private final List<Object> content = new ArrayList<>();
    private final Map<Operation, Object> flags = new HashMap<>();
    private final DocumentView view = new DocumentView(this);
    private ViewImporter importer;
    private boolean loaded;
    private Document2 document;

    public EntryRef(Store store, Path path, DocumentView parent) {
        this.store = store;
        this.path = path;
        this.parent = parent;
    }

    /** A reference to the entry of file <code>path</code> below the folder <code>parent</code>. */
    public static EntryRef create(DocumentView parent, Path path) {
        return new EntryRef(parent.getEntryRef().getStore(), path, parent);
    }

    public Store getStore() {
        return store;
    }

    public ViewImporter getImporter() {
        return importer;
    }

    /** Loads the entry's content from its file, once (again if <code>reload</code>). */
    public void load(boolean reload) {
        if (loaded && !reload) {
            return;
        }
        content.clear();
        if (path != null && path.toFile().isFile()) {
            content.add(path);
        }
        loaded = true;
    }

    public Properties2 getAttributes() {
        return attributes;
    }

    public List<Object> getContent() {
        return content;
    }

    /** Calls <code>action</code> with each binding of the entry's content. */
    public void forEachBinding(java.util.function.Consumer<Binding> action) {
        for (Object item : content) {
            if (item instanceof Binding) {
                action.accept((Binding) item);
            }
        }
    }

    public DocumentView getView() {
        return view;
    }

    /** The entry's name: its file's name, or none. */
    public String getName() {
        return path == null ? "" : path.getFileName().toString();
    }

    public void apply(Callback callback, boolean now) {
        callback.done(this);
    }

    public void setFlag(Operation operation, Object value) {
        flags.put(operation, value);
    }

    /** The document the entry belongs to; null until it is opened in one. */
    public Document2 getDocument() {
        return document;
    }
}
