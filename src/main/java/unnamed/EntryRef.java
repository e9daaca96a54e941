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
public class EntryRef implements ColumnFactory, Removable, LinkedItem {

    private final Store store;
    private Path path;
    private java.util.Date created;
    private java.util.Date modified;
    private final DocumentView parent;
    private final Properties2 attributes = new Properties2();
    private final List<Object> content = new ArrayList<>();
    private final Map<Operation, Object> flags = new HashMap<>();
    private final DocumentView view = new DocumentView(this);
    private ViewImporter importer;
    private boolean loaded;
    private Document2 document;
    private Category3 linked;

    /** The first item the entry holds, the one it refers to; null for none. */
    public Item2 getReferencedItem() {
        Item2[] first = new Item2[1];
        forEachChild(item -> {
            if (first[0] == null) {
                first[0] = item;
            }
        });
        return first[0];
    }

    public EntryRef(Store store, Path path, DocumentView parent) {
        this.store = store;
        this.path = path;
        this.parent = parent;
    }

    /** A new entry of the open project, not stored yet: its path is set after. */
    public EntryRef(AppContext3 host) {
        this(App2.getProject() == null ? null : App2.getProject().getStore(), null, null);
    }

    /** Sets the entry's file; <code>notify</code> is for a change to be told of (none is told here). */
    public void setPath(String path, boolean notify) {
        this.path = path == null ? null : java.nio.file.Paths.get(path);
    }

    public void setCreated(java.util.Date created) {
        this.created = created;
    }

    public void setModified(java.util.Date modified, boolean notify) {
        this.modified = modified;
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

    /** Marks the entry loaded, once a format has filled its content. */
    public void postLoad() {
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

    /** Calls <code>action</code> with each element of the entry's content. */
    public void forEachElement(java.util.function.Consumer<Object> action) {
        content.forEach(action);
    }

    /** Calls <code>action</code> with each group (entry) held in the entry's content. */
    public void forEachGroup(java.util.function.Consumer<EntryRef> action) {
        for (Object item : content) {
            if (item instanceof EntryRef) {
                action.accept((EntryRef) item);
            }
        }
    }

    /** Calls <code>action</code> with each item held in the entry's content. */
    public void forEachChild(java.util.function.Consumer<Item2> action) {
        for (Object item : content) {
            if (item instanceof Item2) {
                action.accept((Item2) item);
            }
        }
    }

    /**
     * Adds to <code>count</code> the elements of the entry's content and, down to <code>depth</code> levels
     * below, of its groups' content.
     *
     * @return the count
     */
    public long countChildren(java.util.concurrent.atomic.AtomicLong count, int depth) {
        count.addAndGet(content.size());
        if (depth > 0) {
            forEachGroup(group -> group.countChildren(count, depth - 1));
        }
        return count.get();
    }

    /** The items of <code>removable</code>'s content and its groups' content, when it is an entry; none else. */
    public static List<Item2> collectItems(Object removable) {
        List<Item2> items = new ArrayList<>();
        if (removable instanceof EntryRef entry) {
            entry.forEachChild(items::add);
            entry.forEachGroup(group -> items.addAll(collectItems(group)));
        }
        return items;
    }

    /** The prefix of the names of the entry's elements when <code>withPrefix</code>: its name without extension and "_". */
    public String getPrefix(Object root, boolean withPrefix) {
        return withPrefix ? org.apache.commons.io.FilenameUtils.removeExtension(getName()) + "_" : "";
    }

    /** The entry's file as text; "" for an entry without file. */
    @Override
    public String getIdentifier() {
        return path == null ? "" : path.toString();
    }

    /** What a scene node of the entry shows: its title. */
    @Override
    public String getDescription() {
        return getTitle();
    }

    /** The entry's name without its extension. */
    @Override
    public String getTitle() {
        return org.apache.commons.io.FilenameUtils.removeExtension(getName());
    }

    @Override
    public java.util.Date getCreated() {
        return created;
    }

    @Override
    public java.util.Date getModified() {
        return modified;
    }

    /** Adds a line per group (its name, its content's lines following) and per item (its key), indented by depth. */
    @Override
    public void appendReport(List<String> lines, int depth, Removable root, ArrayList<java.awt.Color> colors,
            geometry.Matrix4 transform) {
        String indent = "  ".repeat(depth + 1);
        for (Object element : content) {
            if (element instanceof EntryRef group) {
                lines.add(indent + group.getName());
                group.appendReport(lines, depth + 1, root, colors, transform);
            } else if (element instanceof Item2 item) {
                lines.add(indent + item.getKey());
            }
        }
    }

    /** Adds a line per item of the entry and its groups: <code>code</code>, a tab and the item's written name. */
    @Override
    public void appendDetails(List<String> lines, int depth, Removable root, geometry.Matrix4 transform, String code,
            boolean withPrefix) {
        int index = 0;
        for (Object element : content) {
            if (element instanceof EntryRef group) {
                group.appendDetails(lines, depth + 1, root, transform, code, withPrefix);
            } else if (element instanceof Item2 item) {
                lines.add(code + "\t" + ReportWriter.buildName(item.getKey(), index++, this, withPrefix));
            }
        }
    }

    /** The place of the entry's file. */
    public Location getPath() {
        return new Location(path);
    }

    /** The place of an entry's file, to tell where it lies from another entry's. */
    public static final class Location {
        private final Path path;

        Location(Path path) {
            this.path = path;
        }

        /** The way from <code>base</code>'s folder to this file, its parts joined by '/'. */
        public String relativeTo(Location base) {
            Path from = base.path.getParent() == null ? base.path : base.path.getParent();
            return from.relativize(path).toString().replace(java.io.File.separatorChar, '/');
        }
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

    /** Lets go of the entry's loaded content; it is loaded again when next needed. */
    public void release() {
        content.clear();
        loaded = false;
    }

    /** The number of items in the entry's content. */
    public int itemCount() {
        int count = 0;
        for (Object element : content) {
            if (element instanceof Item2) {
                count++;
            }
        }
        return count;
    }

    /** The first item in the entry's content, or null when it has none. */
    public Item2 firstItem() {
        for (Object element : content) {
            if (element instanceof Item2 item) {
                return item;
            }
        }
        return null;
    }

    /** The object of the scene that the entry is placed with, or null. */
    public Category3 getLinked() {
        return linked;
    }
}
