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
public class EntryRef implements ColumnFactory, Removable, FileFormat, ChainedElement, LinkedItem {

    private final Store store;
    private Path path;
    private java.util.Date created;
    private java.util.Date modified;
    private final DocumentView parent;
    private final Properties2 attributes = new Properties2();
    private final List<Object> content = new ArrayList<>();
    private final Map<Operation, Object> flags = new HashMap<>();
    /**
     * This is built during field setup, before the constructor body runs, so at that point store,
     * path and parent are still null.
     */
    private final DocumentView view = new DocumentView(this);
    private ViewImporter importer;
    private boolean loaded;
    private Document2 document;
    private Category3 linked;

    /** The item the entry refers to: the first it holds ({@link #firstItem()}); null for none. */
    public Item2 getReferencedItem() {
        // This is the first item in content order. Groups are skipped, not searched.
        return firstItem();
    }

    public EntryRef(Store store, Path path, DocumentView parent) {
        this.store = store;
        this.path = path;
        this.parent = parent;
    }

    /** A new entry of the open project, not stored yet: its path is set after. */
    public EntryRef(AppContext3 host) {
        // The store is that of the open project, or null when no project is open.
        this(App2.getProject() == null ? null : App2.getProject().getStore(), null, null);
    }

    /** Sets the entry's file; <code>notify</code> is for a change to be told of (none is told here). */
    public void setPath(String path, boolean notify) {
        // A null path leaves the entry with no file.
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
        // The new entry shares the store of the parent folder's entry.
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
        // Content is loaded only once, unless reload asks for it again.
        if (loaded && !reload) {
            return;
        }
        // Content is cleared first, so a reload doesn't hold items twice.
        content.clear();
        if (path != null && path.toFile().isFile()) {
            // Only the file's path is put in the content. An entry whose file is missing loads as
            // empty.
            content.add(path);
        }
        // The entry is marked loaded even when the file is missing, so a later load without reload
        // won't look again.
        loaded = true;
    }

    /** Marks the entry loaded, once a format has filled its content. */
    public void postLoad() {
        // Unlike load, this leaves the content as the format filled it.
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
        // Every element is counted here, groups included, not only items.
        count.addAndGet(content.size());
        if (depth > 0) {
            // Depth 0 counts this entry's content alone, and depth 1 adds its groups' content.
            forEachGroup(group -> group.countChildren(count, depth - 1));
        }
        // The result is the running total, including whatever the counter held before the call.
        return count.get();
    }

    /** The items of <code>removable</code>'s content and its groups' content, when it is an entry; none else. */
    public static List<Item2> collectItems(Object removable) {
        List<Item2> items = new ArrayList<>();
        if (removable instanceof EntryRef entry) {
            entry.forEachChild(items::add);
            // This entry's items come first, then those of each group in content order.
            entry.forEachGroup(group -> items.addAll(collectItems(group)));
        }
        return items;
    }

    /** The prefix of the names of the entry's elements when <code>withPrefix</code>: its name without extension and "_". */
    public String getPrefix(Object root, boolean withPrefix) {
        // For example, "site.dxf" gives "site_".
        return withPrefix ? org.apache.commons.io.FilenameUtils.removeExtension(getName()) + "_" : "";
    }

    /** The entry's file as text; "" for an entry without file. */
    @Override
    public String getIdentifier() {
        // The full path text is the identifier, so two entries of the same file share it.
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
        // Only the last extension is removed, so "plan.v2.dxf" gives "plan.v2".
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
        // Children are indented one level deeper than depth, so depth 0 gives two spaces.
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
        // Items are numbered from 0 within each entry. Groups don't advance the count, and each
        // group numbers its own items from 0.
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
            // A base with no parent folder is taken as the folder itself. The two paths must both
            // be absolute or both relative, or relativize throws.
            Path from = base.path.getParent() == null ? base.path : base.path.getParent();
            // Separators are turned into '/', so the result reads the same on every platform, such
            // as "sub/b.dxf".
            return from.relativize(path).toString().replace(java.io.File.separatorChar, '/');
        }
    }

    /** Same as {@link #forEachElement}. */
    public void visitItems(java.util.function.Consumer<Object> action) {
        forEachElement(action);
    }

    /** The colour the entry is marked with: the one set, else its attribute <code>color</code>, grey without one. */
    public java.awt.Color getColor() {
        Object attribute = attributes.get("color");
        // A colour set on the entry wins over the attribute, and an attribute that isn't a Color
        // is ignored.
        return color != null ? color : attribute instanceof java.awt.Color ? (java.awt.Color) attribute : java.awt.Color.GRAY;
    }

    /** The entry's name: its file's name, or none. */
    public String getName() {
        return path == null ? "" : path.getFileName().toString();
    }

    public void apply(Callback callback, boolean now) {
        // The callback is called at once, on the caller's thread.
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
        // The entry is marked unloaded so that the next load reads its file again.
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

    private BaseLoader loader;

    /** Adds a loaded item to the entry and its view. */
    public void add(Item2 item) {
        content.add(item);
        // The content and the view are kept in step: the item goes into both.
        view.addItem(item, -1);
    }

    /** Sets the loader the entry's items came from. */
    public void setLoader(BaseLoader loader) {
        this.loader = loader;
    }

    public BaseLoader getLoader() {
        return loader;
    }

    /**
     * Reads the header of a node of an archive: its id (int), its name (UTF text), whether it has a parent
     * (boolean) and then the parent's id (int). The values are kept under "id", "name" and "parent".
     */
    public static Properties2 readHeader(CountingDataInputStream input, String key, String value) throws java.io.IOException {
        Properties2 header = new Properties2();
        // The order is the archive's: id, name, parent flag, and then the parent id only when the
        // flag is true.
        header.put("id", input.readInt());
        header.put("name", input.readUTF());
        // A header without a parent has no "parent" key at all, rather than a null value.
        if (input.readBoolean()) {
            header.put("parent", input.readInt());
        }
        return header;
    }

    /**
     * Reads a single stream of items into a new entry under <code>parentView</code>, until the stream ends or
     * an item can't be read; the entry, or null where there is no view to put it in.
     */
    public static EntryRef read(CountingDataInputStream input, String key, String value, EntryRef parentEntry,
            String name, Object data, java.awt.Color color, DocumentView parentView, boolean useWriter,
            boolean replace, boolean merge, boolean strict, geometry.Matrix4 transform, Options options,
            java.io.File outputFile, Logger2 logger, long[] timings, Properties2 typeCounts,
            java.util.concurrent.atomic.AtomicInteger loaded, java.util.concurrent.atomic.AtomicInteger skipped)
            throws java.io.IOException {
        // When merging into an existing view, items go straight into it. Otherwise a new view is
        // made below parentView.
        DocumentView view = merge && parentView != null ? parentView
                : DocumentView.create(parentEntry, null, null, name, data, color, parentView, useWriter, replace, logger);
        // Without a view the stream is left unread.
        if (view == null) {
            return null;
        }
        // Reading stops when available() reports 0 or when loadNode gives null.
        while (input.available() > 0 && ArchiveLoader.loadNode(input, key, value, strict, transform, options,
                outputFile, useWriter, replace, view, parentView == null ? null : parentView.getProject(), null,
                null, null, logger, timings, typeCounts, loaded, skipped) != null) {
            // Progress is the count of loaded items capped at 100, so 250 loaded items show as
            // 100.
            logger.setProgress((int) Math.min(100, loaded.get()));
        }
        return view.getEntryRef();
    }

    // ---- the entry as a database row

    private long id;
    private java.awt.Color color;
    private int layer;
    private String note;
    private float strokeWidth = 1;
    private boolean selected;
    /**
     * This kind counts only for an entry at the top. Entries in a folder take their folder's kind.
     */
    private ElementKind kind = ElementKind.TagElements;

    /** A new entry of no store, holding the values of a database row as its attributes. */
    public static EntryRef fromProperties(Properties2 properties) {
        EntryRef entry = new EntryRef((Store) null, null, null);
        // The row's values become the entry's attributes.
        entry.attributes.putAll(properties);
        return entry;
    }

    /** The entry's values as a database row: its attributes. */
    public Properties2 getProperties() {
        return attributes;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /** The entry of the folder the entry lies in; null at the top. */
    public EntryRef getParent() {
        return parent == null ? null : parent.getEntryRef();
    }

    public ElementKind getKind() {
        // The kind is looked up through each folder to the top, so only the top entry's own kind
        // counts.
        return parent == null ? kind : parent.getEntryRef().getKind();
    }

    public void setColor(java.awt.Color color) {
        this.color = color;
    }

    public int getLayer() {
        return layer;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** What the entry is shown as: its label, and its kind as code. */
    public DocumentInfo getInfo() {
        return new DocumentInfo(getLabel(), getKind());
    }

    // ---- as a document's entry in the edit dialog

    /** The attribute <code>key</code>; null if none. */
    public Object getProperty(String key) {
        return attributes.get(key);
    }

    /** The attribute of <code>key</code> as text; null if none. */
    public String getValue(DocumentKeys key) {
        // The attribute is looked up by the constant's name.
        return attributes.getString(key.name(), null);
    }

    /** When the entry was last changed, else made. */
    public java.util.Date getDate() {
        // This falls back to the creation time, and is null when neither time is set.
        return modified != null ? modified : created;
    }

    public void setDate(java.util.Date date, boolean notify) {
        setModified(date, notify);
    }

    /** The kind of element folder the entry lies in. */
    public ElementKind getElement() {
        return getKind();
    }

    private String status;

    /** The entry's validation status text; null if it has none. */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** True for an entry with a file, which can be removed. */
    public boolean isRemovable() {
        return path != null;
    }

    /** The value of <code>column</code>: the name, path, creation date, or the attribute of the column's name. */
    @Override
    public Object getValue(Column column) {
        // These are identity checks: only these very constants match.
        if (column == ColumnKind.NAME) {
            return getName();
        } else if (column == Action2.PATH_NAME) {
            return path;
        } else if (column == ColumnKind.DATE_CREATED) {
            return created;
        }
        // Any other column looks up the attribute named by the column's text.
        return attributes.get(String.valueOf(column));
    }

    /** Whether the entry's shapes can be drawn see-through: an entry with shapes. */
    public boolean supportsTransparency() {
        // Only items count here, not groups or other elements.
        return itemCount() > 0;
    }
}
