package unnamed;

/**
 * The running program as the resource look-ups see it: none until one is set.
 */
public class App2 {

    private static volatile App2 instance;
    private boolean alternateIcons;
    private static final Account defaultAccount = new Account();
    private final java.util.List<Outcome> constraints = new java.util.ArrayList<>();

    private static volatile DismissableDialog importDialog;

    /** The import dialog open now; null when none is. */
    public static DismissableDialog getImportDialog() {
        return importDialog;
    }

    /** Tells that <code>dialog</code> is the import dialog open now (null: it closed). */
    public static void setImportDialog(DismissableDialog dialog) {
        importDialog = dialog;
    }

    public static App2 getInstance() {
        return instance;
    }

    public static void setInstance(App2 app) {
        instance = app;
    }

    /** True where the program shows its alternate icon set. */
    public boolean useAlternateIcons() {
        return alternateIcons;
    }

    public void setAlternateIcons(boolean alternateIcons) {
        this.alternateIcons = alternateIcons;
    }

    /** Same as {@link #getInstance()}. */
    public static App2 instance() {
        return instance;
    }

    /** The project that work goes to when no view names one. */
    public static Account defaultAccount() {
        return defaultAccount;
    }

    /** Adds a shape that later detections keep to. */
    public void addConstraint(Outcome shape) {
        constraints.add(shape);
    }

    public java.util.List<Outcome> getConstraints() {
        return constraints;
    }

    private static volatile Project project;
    private final java.util.List<Object> registered = new java.util.ArrayList<>();

    /** The project the program works on, or null before one is opened. */
    public static Project getProject() {
        return project;
    }

    public static void setProject(Project opened) {
        project = opened;
    }

    /** Registers a component of the main windows (a table, a view). */
    public void register(Object component) {
        registered.add(component);
    }

    public java.util.List<Object> getRegistered() {
        return registered;
    }

    /** The active workspace; null if there is none. */
    public static Workspace getActiveAssembly() {
        return Workspace.active();
    }

    private final java.util.List<SceneItem> items = new java.util.ArrayList<>();

    /** The active workspace; null if there is none. */
    public static Workspace getWorkspace() {
        return Workspace.active();
    }

    /** Adds a fitted item to the program's items. */
    public void addItem(SceneItem item) {
        items.add(item);
    }

    /** The registered document whose root entry is named <code>id</code>, or null. */
    public Document2 findDocument(String id) {
        for (Object component : registered) {
            if (component instanceof Document2 && ((Document2) component).getRootEntry() != null
                    && ((Document2) component).getRootEntry().getName().equals(id)) {
                return (Document2) component;
            }
        }
        return null;
    }

    /** The size, in pixels, of the markers views draw on points. */
    public int markerSize() {
        return 8;
    }

    /** The colour views ring the picked point with. */
    public java.awt.Color getHighlight() {
        return java.awt.Color.YELLOW;
    }
}
