package unnamed;

/**
 * An item of a project: a named part that may belong to a parent item and can be selected.
 */
public class Item2 implements LinkedItem {

    private final String key;
    private final Item2 parentItem;
    private final Project project;
    /**
     * Always true: no code here makes an item unselectable.
     */
    private final boolean selectable = true;
    private final Properties2 attributes = new Properties2();
    private java.util.Date created;
    private java.util.Date modified;
    private DocumentView view;

    public Item2(String key, Item2 parentItem, Project project) {
        this.key = key;
        this.parentItem = parentItem;
        this.project = project;
    }

    /**
     * Stays -1 until setCreateMode is called.
     */
    private int createMode = -1;

    /** The code of the mode the item's tools are in (a mode button's code); -1 while none was chosen. */
    public int getCreateMode() {
        return createMode;
    }

    public void setCreateMode(int createMode) {
        this.createMode = createMode;
    }

    public String getKey() {
        return key;
    }

    public Item2 getParentItem() {
        return parentItem;
    }

    public Project getProject() {
        return project;
    }

    /** What a scene node of the item shows: its label. */
    @Override
    public String getDescription() {
        return getLabel();
    }

    /** The name the item shows under: its key. */
    public String getLabel() {
        return key;
    }

    public boolean isSelectable() {
        return selectable;
    }

    @Override
    public String toString() {
        return key;
    }

    /** The name of an unnamed item at <code>index</code>. */
    public static String defaultName(int index) {
        return "Item " + index;
    }

    /** The kind of the item, that exports group items by: its class's name. */
    public String getCategory() {
        return getClass().getSimpleName();
    }

    /** The names of the columns that {@link #writeHeaderRow} writes. */
    public String[] getHeaderColumns() {
        return new String[] { "key", "parent" };
    }

    public boolean isHeaderExported() {
        return true;
    }

    public boolean isDetailExported() {
        return true;
    }

    /** The item's keys from the top item down, joined by '/'. */
    private String getPath() {
        // Recursive: an item "c" under "b" under "a" gives "a/b/c". A chain of parents that loops
        // never ends.
        return parentItem == null ? key : parentItem.getPath() + "/" + key;
    }

    /** Writes the item's line of the header table: its key and its parent's key, tab separated. */
    public void writeHeaderRow(java.io.BufferedWriter writer) throws java.io.IOException {
        // A top item writes an empty parent column, so each row still has two columns.
        writer.write(key + "\t" + (parentItem == null ? "" : parentItem.getKey()) + "\n");
    }

    /** Writes the item's line of the detail table: its path of keys. */
    public void writeDetailRow(java.io.BufferedWriter writer) throws java.io.IOException {
        writer.write(getPath() + "\n");
    }

    /** Writes the item's line of an item list: its path of keys. */
    public void writeTo(ReportOutput output, geometry.Matrix4 transform) {
        output.println(getPath());
    }

    /**
     * Exports the item into the folder <code>dir</code> of the export <code>outputFile</code>: a file named
     * after its key that holds its path of keys; the file is added to <code>written</code>.
     *
     * @throws java.io.UncheckedIOException if the file cannot be written
     */
    public void exportTo(java.util.HashMap written, java.io.File outputFile, java.nio.file.Path dir, java.nio.file.Path tool) {
        // Normalizing resolves "..", so a key such as "../x" points outside dir and is caught by
        // the check below.
        java.nio.file.Path file = dir.resolve(key + ".txt").normalize();
        // Both sides are normalized so the prefix test compares like with like.
        if (!file.startsWith(dir.normalize())) {
            throw new java.io.UncheckedIOException(
                    new java.io.IOException("Item key names a file outside the export folder: " + key));
        }
        try {
            // Written as UTF-8; a file already there is overwritten.
            java.nio.file.Files.writeString(file, getPath() + "\n");
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        // Recorded only after a successful write; an item with the same key replaces the earlier
        // entry.
        written.put(key, file);
    }

    public Properties2 getAttributes() {
        return attributes;
    }

    public void setCreated(java.util.Date created) {
        this.created = created;
    }

    public void setModified(java.util.Date modified) {
        this.modified = modified;
    }

    /**
     * Notes that the operation <code>name</code> was applied to the item: it is modified now and, if
     * <code>changed</code>, has changes to keep.
     */
    public void record(String name, boolean changed) {
        // The time is updated on every call, changed or not.
        setModified(new java.util.Date());
        // Only ever sets dirty; clearing it is left to setDirty.
        if (changed) {
            setDirty(true);
        }
    }

    /** As {@link #record(String, boolean)}, keeping <code>description</code> as the item's attribute <code>name</code>. */
    public void record(String name, String description, boolean changed) {
        // The attribute is stored before the item is marked modified.
        attributes.put(name, description);
        record(name, changed);
    }

    /** How many column items the item has. */
    public int getItemCount() {
        // Counts the same list as originalCount.
        return items.size();
    }

    public java.util.Date getModified() {
        return modified;
    }

    /** The view the item was added to; null before. */
    public DocumentView getView() {
        return view;
    }

    void setView(DocumentView view) {
        this.view = view;
    }

    // the item's list of points, as an item list dialog edits them
    private final java.util.List<ColumnMeta> items = new java.util.ArrayList<>();
    private int userCount;
    private boolean dirty;
    private int[] columnOrder;

    /** The item's points. */
    public java.util.List<ColumnMeta> items() {
        return items;
    }

    public ColumnMeta get(int index) {
        return items.get(index);
    }

    /** The number of points the item holds. */
    public int originalCount() {
        return items.size();
    }

    public void addItem(ColumnMeta item) {
        items.add(item);
    }

    /** Whether points can be added to the item's list: they can. */
    public boolean isEditable() {
        return true;
    }

    /** Whether the point of row <code>row</code> can be changed or only read: a new point, not stored yet, can. */
    public ButtonState state(int row) {
        // Rows out of range count as ENABLED; only an existing item that is not editable is
        // READ_ONLY.
        return row >= 0 && row < items.size() && !items.get(row).isEditable() ? ButtonState.READ_ONLY
                : ButtonState.ENABLED;
    }

    /** Sets the number of points the user made. */
    public void setUserCount(int count) {
        userCount = count;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /** The order of the columns the points were last shown in, or null. */
    public int[] columnOrder() {
        return columnOrder;
    }

    /** Keeps the order of the columns the points are shown in; <code>changed</code> marks the item changed. */
    public void commit(int[] order, boolean changed) {
        // The array is kept as given, not copied; the caller must not change it afterwards.
        columnOrder = order;
        // A commit never clears changes an earlier commit marked.
        dirty = dirty || changed;
    }

    /** The names of the item types, by type. */
    private static final String[] TYPE_NAMES = {"point", "line", "surface", "text"};

    private int type;
    private int layer;
    private int index;
    private boolean valid = true;
    private boolean finished;
    private final geometry.Point32 position = new geometry.Point32(0, 0, 0);

    void setType(int type, int layer, int index) {
        this.type = type;
        this.layer = layer;
        this.index = index;
    }

    public int getType() {
        return type;
    }

    /** The id of the layer (the archive's node) the item belongs to. */
    public int getLayer() {
        return layer;
    }

    /** The item's place in its layer. */
    public int getIndex() {
        return index;
    }

    public static String typeName(int type) {
        // A type outside the names gives a text such as "type 7".
        return type >= 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : "type " + type;
    }

    void invalidate() {
        valid = false;
    }

    /** Whether the item was read whole and has a known type. */
    public boolean isValid() {
        // An item whose type has no name is invalid even if never invalidated; type 4 is invalid.
        return valid && type >= 0 && type < TYPE_NAMES.length;
    }

    public void setPosition(double x, double y, double z) {
        position.set(x, y, z);
    }

    public geometry.Point32 getPosition() {
        // A new point each call, so callers that change it do not move the item.
        return new geometry.Point32(position.x, position.y, position.z);
    }

    /** Moves the item by the transform. */
    public void applyTransform(geometry.Matrix4 transform) {
        transform.transform(position);
    }

    /** Sets an attribute; where <code>keep</code>, a value already there stays. */
    public void setAttribute(String name, String value, boolean keep) {
        // With keep false the value is always put.
        if (!keep || !attributes.containsKey(name)) {
            attributes.put(name, value);
        }
    }

    /** Marks the item as loaded. */
    public void finish() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }
}
