package unnamed;

/**
 * The source of a project's data: its data tree, and the views (entries) that imports and folder runs
 * write to. Its parts are drawn as a renderer's are.
 */
public class DataSource extends Renderer {

    private final Store store;
    private final DataTree tree;

    public DataSource(Store store, AppContext3 host) {
        this.store = store;
        this.tree = new DataTree(host);
    }

    /** The entry that the source's data goes to: its store's root. */
    public EntryRef getTarget() {
        return store.getRoot();
    }

    /** Opens <code>project</code> in <code>view</code>: it becomes the group that work goes to. */
    public static void openProject(ProjectSettings project, DocumentView view) {
        // Only the project is passed on, and it becomes the application's current item.
        App2.getInstance().setCurrentItem(project);
    }

    public DataTree getTree() {
        return tree;
    }

    /** A new entry titled <code>title</code> (counting <code>unit</code>), made at <code>time</code>, with <code>reference</code>'s values. */
    public EntryRef createView(String title, String unit, long time, Properties2 reference) {
        EntryRef entry = new EntryRef(store, null, store.getElement(ElementKind.TagElements));
        // Reference values go in first, so the title and unit put after them override any of the
        // same keys.
        entry.getAttributes().putAll(reference);
        entry.getAttributes().put("title", title);
        entry.getAttributes().put("unit", unit);
        // time is in milliseconds since the epoch, as java.util.Date takes it.
        entry.setCreated(new java.util.Date(time));
        return entry;
    }
}
