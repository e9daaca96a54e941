package unnamed;

/**
 * An item of a project: a named part that may belong to a parent item and can be selected.
 */
public class Item2 {

    private final String key;
    private final Item2 parentItem;
    private final Project project;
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

    public String getKey() {
        return key;
    }

    public Item2 getParentItem() {
        return parentItem;
    }

    public Project getProject() {
        return project;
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
        return parentItem == null ? key : parentItem.getPath() + "/" + key;
    }

    /** Writes the item's line of the header table: its key and its parent's key, tab separated. */
    public void writeHeaderRow(java.io.BufferedWriter writer) throws java.io.IOException {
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
        java.nio.file.Path file = dir.resolve(key + ".txt");
        try {
            java.nio.file.Files.writeString(file, getPath() + "\n");
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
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
}
