package unnamed;

/**
 * The running program as the resource look-ups see it: none until one is set.
 */
public class App2 {

    private static volatile App2 instance;
    private boolean alternateIcons;
    /**
     * One account shared by every App2: the default project, camera and coordinates all return it.
     */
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

    /** The program's measurement settings. */
    public Measurements getMeasurementSettings() {
        return Measurements.getInstance();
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

    /** The project settings that work goes to, of the running program; null without one. */
    public static ProjectSettings getSettings() {
        // Null both when no program is set and when the current group is not a ProjectSettings.
        return instance == null ? null : instance.getCurrentFormat();
    }

    /** The running program's settings: {@link #getInstance()}. */
    public static App2 getContext() {
        return instance;
    }

    /** The group that format choosers start on: the current one. */
    public FileFormat getDefaultFormat() {
        return getCurrentFormat();
    }

    /** The project that imports go to: the one work goes to when no view names one. */
    public static Account getCurrent() {
        return defaultAccount;
    }

    /** Same as {@link #getInstance()}. */
    public static App2 instance() {
        return instance;
    }

    private static PlayerContext main;

    /** The main window's player context, or null. */
    public static PlayerContext getMain() {
        return main;
    }

    public static void setMain(PlayerContext context) {
        main = context;
    }

    /** The camera account: the frame that control moves are given in. */
    public Account getCamera() {
        return defaultAccount;
    }

    /** The account whose coordinate system points are shown in. */
    public Account getCoordinates() {
        return defaultAccount;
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
        // The live list, not a copy.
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
        // The live list, not a copy.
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
        // Only Document2 components with a root entry are compared; other components are passed
        // over.
        for (Object component : registered) {
            if (component instanceof Document2 && ((Document2) component).getRootEntry() != null
                    && ((Document2) component).getRootEntry().getName().equals(id)) {
                return (Document2) component;
            }
        }
        return null;
    }

    private final java.util.List<FileFormat> groups = new java.util.ArrayList<>();
    private FileFormat currentItem;

    /** Adds an item group that the item lists and format choosers offer. */
    public void addItem(FileFormat group) {
        groups.add(group);
    }

    /** The item groups of the running program; <code>all</code> false keeps the preferred ones alone. */
    public static FileFormat[] getItems(boolean all) {
        App2 app = getInstance();
        if (app == null) {
            // With no program set there are no groups, so the array is empty, not null.
            return new FileFormat[0];
        }
        // Groups keep the order they were added in; with all false only preferred ones pass.
        return app.groups.stream().filter(g -> all || g.isPreferred()).toArray(FileFormat[]::new);
    }

    /** Same as {@link #getItems(boolean)}. */
    public static FileFormat[] getFormats(boolean all) {
        return getItems(all);
    }

    /** Makes <code>item</code> the group that work goes to. */
    public void setCurrentItem(FileFormat item) {
        currentItem = item;
    }

    /** Same as {@link #setCurrentItem(FileFormat)}. */
    public void setFileFormat(FileFormat format) {
        setCurrentItem(format);
    }

    /** The project settings that work goes to; null when the current group is none. */
    public ProjectSettings getCurrentProject() {
        return currentItem instanceof ProjectSettings ? (ProjectSettings) currentItem : null;
    }

    /** Same as {@link #getCurrentProject()}. */
    public ProjectSettings getCurrentFormat() {
        return getCurrentProject();
    }

    /** The entry that work goes to: the current group where it is an entry, else the project's root entry. */
    public static EntryRef getCurrentEntry() {
        App2 app = getInstance();
        // A current group that is not an EntryRef falls through to the project's root.
        if (app != null && app.currentItem instanceof EntryRef) {
            return (EntryRef) app.currentItem;
        }
        // Null when no project is open.
        return getProject() == null ? null : getProject().getStore().getRoot();
    }

    private final ActionManager actionManager = new ActionManager();
    private final ImportTable importTable = new ImportTable();

    /** The steps taken on the shared documents. */
    public ActionManager getActionManager() {
        return actionManager;
    }

    /** The shared documents found in the shared folders. */
    public ImportTable getImportTable() {
        return importTable;
    }

    /** Validates <code>document</code>, whose validation was asked of this user. */
    public void accept(Document4 document) {
        // The record is kept and the table's listener set before completeRecord commits it and
        // sets the document to VALIDATED.
        ActionRecord record = actionManager.createRecord(ActionType2.VALIDATION, document);
        actionManager.addRecord(record);
        importTable.addListener(document, record);
        actionManager.completeRecord(record);
    }

    /** The folder of the open project; the projects folder while none is open. */
    public java.nio.file.Path getProjectDirectory() {
        // Where no project is open, the folder comes from the application context instead.
        return project != null ? project.getDir() : AppContext.getInstance().getProjectsDir();
    }

    /** The size, in pixels, of the markers views draw on points. */
    public int markerSize() {
        // Fixed at 8 pixels; nothing here changes it.
        return 8;
    }

    /** The colour views ring the picked point with. */
    public java.awt.Color getHighlight() {
        return java.awt.Color.YELLOW;
    }
}
