package unnamed;

import java.nio.file.Path;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The program's desktop application: it keeps the arguments it was run with, the windows it opened,
 * its main window (its GUI) and a controller that can quit it. Every application made is listed.
 */
public class AppContext4 extends AppContext3 {

    /**
     * Every application made is added here and never removed. The copy-on-write list lets forEach
     * and getInstance run while other threads add to it.
     */
    private static final List<AppContext4> applications = new CopyOnWriteArrayList<>();

    private final List<Window> windows = new CopyOnWriteArrayList<>();
    private final AppContext5 controller = new AppContext5(this);
    private Map<String, String> arguments = Collections.emptyMap();
    private AppContext context;
    private Project project;
    private AppHost gui;
    private final Constants progressOwner = new Constants();
    private final Properties2 tableOptions = new Properties2();
    private final Properties2 iconProperties = new Properties2();
    private Project3 scene;

    public AppContext4() {
        // Registering in the constructor is what makes the newest application the one getInstance
        // returns.
        applications.add(this);
    }

    private final List<Item2> openItems = new CopyOnWriteArrayList<>();

    /** Opens <code>item</code> in the application (read only, or the old way, as asked). */
    public void openItem(Item2 item, Object view, boolean readOnly, boolean legacy) {
        openItems.add(item);
    }

    public List<Item2> getOpenItems() {
        return openItems;
    }

    /** The icon resource names of the application's windows, by their keys. */
    public Properties2 getIconProperties() {
        return iconProperties;
    }

    /** The scene project that the application's main window works on. */
    public Project3 getScene() {
        return scene;
    }

    public void setProject(Project3 scene) {
        this.scene = scene;
    }

    /** The most recently made application, or null. */
    public static AppContext4 getInstance() {
        // The last one added is the newest, so with three made it returns the third.
        return applications.isEmpty() ? null : applications.get(applications.size() - 1);
    }

    /** Calls <code>action</code> for every application made. */
    public static void forEach(Consumer<AppContext4> action) {
        applications.forEach(action);
    }

    /** True for an application that is already loaded and needs no start of its own. */
    public boolean isLoaded() {
        return false;
    }

    public Map<String, String> getArguments() {
        return arguments;
    }

    public AppContext getContext() {
        return context;
    }

    public Project getProject() {
        return project;
    }

    public AppContext5 getController() {
        return controller;
    }

    /** The main window, null until there is one. */
    public AppHost getGui() {
        return gui;
    }

    private FileTable fileTable;

    /** The table of the shared files, made on first use. */
    public FileTable fileTable() {
        // Made on the first call; every later call returns the same table.
        if (fileTable == null) {
            fileTable = new FileTable(this, PathResolver.getInstance());
        }
        return fileTable;
    }

    /** Makes <code>dialog</code> the import dialog open now, that the tools look at. */
    public void publish(DismissableDialog dialog) {
        App2.setImportDialog(dialog);
    }

    /** Tells that <code>dialog</code> is no longer the import dialog open now. */
    public void unpublish(DismissableDialog dialog) {
        // Clears only if this dialog is still the published one, so an older dialog's unpublish
        // cannot clear a newer one.
        if (App2.getImportDialog() == dialog) {
            App2.setImportDialog(null);
        }
    }

    /** The application's services: it gives them itself. */
    public AppContext4 services() {
        return this;
    }

    /** The settings of the session: the program's current context. */
    public AppContext session() {
        return AppContext.getInstance();
    }

    /** The application's tools: its commands, by number. */
    public AppContext4 tools() {
        return this;
    }

    /** Carries out the command numbered <code>index</code> (see {@link Command}) when run. */
    public Runnable select(int index) {
        // The command is looked up now, not when the Runnable runs. An index outside
        // Command.values() throws ArrayIndexOutOfBoundsException here.
        Command command = Command.values()[index];
        return () -> dispatch(command, null);
    }

    public void setGui(AppHost gui) {
        this.gui = gui;
    }

    public void addWindow(Window window) {
        // Keeps each window once, so close disposes it once.
        if (!windows.contains(window)) {
            windows.add(window);
        }
    }

    public void removeWindow(Window window) {
        windows.remove(window);
    }

    public List<Window> getWindows() {
        // A copy, so callers and close can iterate while windows are added or removed.
        return new ArrayList<>(windows);
    }

    /**
     * Runs the project: keeps the context, the project and the arguments, marks the application
     * initialized, makes the project the open one and shows the main window over it.
     */
    @Override
    public LicenceStatus run(AppContext context, Project project, Map<String, String> arguments) {
        this.context = context;
        this.project = project;
        // A null map becomes empty, so getArguments never returns null.
        this.arguments = arguments == null ? Collections.emptyMap() : arguments;
        // The stage is set to INITIALIZED before any window is made.
        runtime.setStage(ProgramRuntimeStages.INITIALIZED);
        // Each run replaces the App2 instance and its project before the main window is built.
        App2.setInstance(new App2());
        App2.setProject(project);
        Window window = openMainWindow(project);
        // The window becomes the application's window and also joins the list, so close disposes
        // it.
        setWindow(window);
        addWindow(window);
        return LicenceStatus.SUCCESS;
    }

    /** Shows the application's main window over <code>project</code>. */
    protected Window openMainWindow(Project project) {
        // Needs a project with a directory; a null project or directory throws
        // NullPointerException.
        MainWindow window = new MainWindow(this, new Properties2(), project.getDir().toString(), new Properties2());
        window.setActive(true);
        return window;
    }

    /** Closes the application's windows and marks it stopped. */
    public void close() {
        // Iterates over a copy, then clears, then marks the runtime STOPPED only after every
        // window is disposed.
        for (Window w : getWindows()) {
            w.dispose();
        }
        windows.clear();
        runtime.setStage(ProgramRuntimeStages.STOPPED);
    }

    /** What the progress of the application's running work is attached to. */
    public Constants getProgressOwner() {
        return progressOwner;
    }

    /** The projects the application can open: those in the projects folder of its context. */
    public ProjectContext getProjectContext() {
        // A new folder view on each call. The context is null until run, so calling this before
        // run throws NullPointerException.
        return new ProjectFolder(context.getProjectsDir());
    }

    /** The options of the application's project tables (column widths by name). */
    public Properties2 getTableOptions() {
        return tableOptions;
    }

    /** <code>path</code> as it is shown: absolute. */
    public String toPathText(Path path) {
        // A relative path is resolved against the working directory.
        return path.toAbsolutePath().toString();
    }

    /**
     * One bus shared by every application, since the field is static.
     */
    static final AppContext2Holder events = new AppContext2Holder();

    /** The bus that hands the program's settings changes to the windows that follow them. */
    public static EventBus eventBus() {
        return events;
    }

    /** Keeps the view tools' settings where the program keeps its settings. */
    public void setMaxSpeed(int value) {
        // Stored as text; storedInt reads these values back when the controller is made.
        ContextSettings.set("tuning.maxSpeed", String.valueOf(value));
    }

    public void setLock(boolean value) {
        // Booleans are kept as "1" or "0", so storedInt reads them as non-zero or zero.
        ContextSettings.set("tuning.lock", value ? "1" : "0");
    }

    public void setCount(Integer value) {
        ContextSettings.set("tuning.count", String.valueOf(value));
    }

    public void setFlag(boolean value) {
        ContextSettings.set("tuning.flag", value ? "1" : "0");
    }

    /** A whole-number setting kept; 0 while none is. */
    static int storedInt(String key) {
        String value = ContextSettings.get(key);
        // A missing key gives 0. Text that is not a whole number throws NumberFormatException.
        return value == null ? 0 : Integer.parseInt(value);
    }

    private final ValidationWatcher watcher = new ValidationWatcher();

    /** The folders watched for shared files. */
    public ValidationWatcher getWatcher() {
        return watcher;
    }

    /** The folder of shared files watched, null while none is set. */
    public java.io.File getMonitor() {
        return watcher.getWatchedFile(ValidationWatcher.primaryName);
    }

    /** Keys of the view and stroke settings in {@link #getProperties()}. */
    public static final String VIEW_SCALE = "view.scale", VIEW_BASE_SCALE = "view.baseScale", VIEW_DENSITY = "view.density",
            VIEW_HEIGHT = "view.height", VIEW_RANGE = "view.range", STROKE_COLOR = "stroke.color",
            STROKE_OPACITY = "stroke.opacity", STROKE_SIZE = "stroke.size", STROKE_DASH = "stroke.dash",
            STROKE_SCALE = "stroke.scale";

    private final List<Curve> curves = new CopyOnWriteArrayList<>();
    private final Processor processor = new Processor();

    /**
     * With refresh false, callers can set several values and refresh the view once at the end.
     */
    private void put(String key, Object value, boolean refresh) {
        getProperties().put(key, value);
        if (refresh) {
            refreshView();
        }
    }

    public void setScaleValue(double value, boolean refresh) {
        put(VIEW_SCALE, value, refresh);
    }

    public void setBaseScale(double value, boolean refresh) {
        put(VIEW_BASE_SCALE, value, refresh);
    }

    public void setDensityValue(double value, boolean refresh) {
        put(VIEW_DENSITY, value, refresh);
    }

    public void setHeightValue(double value, boolean refresh) {
        put(VIEW_HEIGHT, value, refresh);
    }

    public void setRangeValue(double value, boolean refresh) {
        put(VIEW_RANGE, value, refresh);
    }

    /** The stroke settings and the others of {@link #getProperties()}. */
    public Properties2 getStore() {
        return getProperties();
    }

    public java.awt.Color getColor() {
        // Red when nothing is stored. Anything other than a Color under this key throws
        // ClassCastException.
        return (java.awt.Color) getProperties().getOrDefault(STROKE_COLOR, java.awt.Color.RED);
    }

    public void setColor(java.awt.Color color, boolean refresh) {
        put(STROKE_COLOR, color, refresh);
    }

    /** The opacity of strokes, 0 to 1. */
    public float getOpacity() {
        return getProperties().getFloat(STROKE_OPACITY, 1.0f);
    }

    public void setOpacity(float opacity, boolean refresh) {
        put(STROKE_OPACITY, opacity, refresh);
    }

    /** The width of strokes in pixels. */
    public int getSize() {
        // Rounded to the nearest pixel: 4.5 gives 5. The default is 4.
        return (int) Math.round(getProperties().getDouble(STROKE_SIZE, 4.0));
    }

    public void setSize(double size, boolean refresh) {
        put(STROKE_SIZE, size, refresh);
    }

    public boolean isDashed() {
        // Any non-zero style counts as dashed, not only 1.
        return getProperties().getInt(STROKE_DASH, 0) != 0;
    }

    /** 0 draws strokes solid, 1 dashed. */
    public void setDashStyle(int style, boolean refresh) {
        put(STROKE_DASH, style, refresh);
    }

    public void setScale(double scale, boolean refresh) {
        put(STROKE_SCALE, scale, refresh);
    }

    public Quality getQuality() {
        return Quality.UHD;
    }

    /** The views of the application's sites. */
    public List<Curve> getCurves() {
        return curves;
    }

    /** The page view the application shows; null while there is none. */
    public HtmlPageView getActivePage() {
        return getController().getConfig().getPageView();
    }

    /** Keeps an open settings dialog, as a tool window the program's keys go to. */
    public void registerDialog(SettingsDialog3 dialog) {
        // Registers a dialog only once, however often it is opened.
        if (!getToolWindows().contains(dialog)) {
            register(dialog);
        }
    }

    public void unregisterDialog(SettingsDialog3 dialog) {
        unregister(dialog);
    }

    /** The processing of the application's data on the computing device. */
    public Processor getProcessor() {
        return processor;
    }

    /** The main window; null while there is none. */
    public AppHost getMainWindow() {
        return getGui();
    }

    private final FileStore fileStore = new FileStore();
    private ValidationWatcher validationWatcher;

    /** The documents the application wrote. */
    public FileStore getFileStore() {
        return fileStore;
    }

    /** The watch over the shared folders of the running program, made when first asked for. */
    public synchronized ValidationWatcher getValidationWatcher() {
        if (validationWatcher == null) {
            // Synchronized so only one watcher is ever made. It is a different object from the one
            // getWatcher returns.
            validationWatcher = new ValidationWatcher(new Config5(App2.getInstance()));
        }
        return validationWatcher;
    }
}
