package unnamed;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.management.ManagementFactory;
import java.net.URL;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;

/**
 * An application of the program: it is initialized, makes the project it works on, runs it and talks
 * to the user through messages and questions. The most recently made application is the current one.
 * Its windows see it as the running application: its main window and the state they share.
 */
public class AppContext3 {

    private Window window;
    private boolean typing;
    private final Context context = new Context();

    /** The 3D scene of the application. */
    public Context getContext() {
        return context;
    }

    public Window getWindow() {
        return window;
    }

    public void setWindow(Window window) {
        this.window = window;
    }

    /** Repaints the main window after a change that its views show. */
    public void refreshView() {
        // Before setWindow() there is nothing to repaint.
        if (window != null) {
            window.repaint();
        }
    }

    /** Called when a filter of one of the windows has changed. */
    public void notifyFilterChanged(FilterEvent event) {
        refreshView();
    }

    /** A text field took the focus: typed keys are text, not shortcuts. */
    public void onFocusGained() {
        typing = true;
    }

    public void onFocusLost() {
        typing = false;
    }

    public boolean isTyping() {
        return typing;
    }

    private final EventBus eventBus = new EventBus();
    private final TransferManager transferManager = new TransferManager();
    private final SubscriptionService subscriptionService = new SubscriptionService();

    public EventBus getEventBus() {
        return eventBus;
    }

    public TransferManager getTransferManager() {
        return transferManager;
    }

    public SubscriptionService getSubscriptionService() {
        return subscriptionService;
    }

    /**
     * Shared by all applications; a copy-on-write list, so it can be walked while windows are
     * added or removed.
     */
    private static final java.util.List<Window> windowRegistry = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final java.util.List<PlayerContext> controllers = new java.util.ArrayList<>();
    private final java.util.List<ViewListener> viewListeners = new java.util.ArrayList<>();
    private final java.util.List<ModelSource> sources = new java.util.ArrayList<>();
    private final java.util.List<PerspectiveView> views = new java.util.ArrayList<>();
    private final Properties2 tableSettings = new Properties2();

    /** The windows of the program that are shown. */
    public static java.util.List<Window> getWindowRegistry() {
        return windowRegistry;
    }

    /** The names of the filter tabs of the tables: none unless the settings give some. */
    public String[] getTabNames() {
        // A new empty array on each call.
        return new String[0];
    }

    /** Column widths of the tables by column name. */
    public Properties2 getTableSettings() {
        return tableSettings;
    }

    /** The window others are placed over. */
    public Window getMainFrame() {
        return window;
    }

    public void addController(PlayerContext controller) {
        controllers.add(controller);
    }

    public void addViewListener(ViewListener listener) {
        viewListeners.add(listener);
    }

    public void addSource(ModelSource source) {
        sources.add(source);
    }

    /** Adds a view that {@link #dispatch} draws again. */
    public void addView(PerspectiveView view) {
        views.add(view);
    }

    /**
     * Carries out a command of the program's parts: UPDATE_3DVIEW repaints the views; BEFORE_REMOVE_WINDOW answers
     * whether a window may be closed (it may); REMOVE_WINDOW drops the window given. Returns the answer, or null.
     */
    public Object dispatch(Command command, Object argument) {
        if (command == Command.UPDATE_3DVIEW) {
            refreshView();
            // Order: the main window first, then the listeners, then each added view.
            viewListeners.forEach(ViewListener::viewChanged);
            views.forEach(PerspectiveView::repaint);
        } else if (command == Command.BEFORE_REMOVE_WINDOW) {
            // A window may always be closed.
            return Boolean.TRUE;
        } else if (command == Command.REMOVE_WINDOW && argument instanceof java.awt.Window) {
            removeWindow((java.awt.Window) argument);
        }
        // Every command but BEFORE_REMOVE_WINDOW answers null.
        return null;
    }

    /** Drops <code>window</code> from the application's windows. */
    public void removeWindow(java.awt.Window window) {
    }

    /** The folder of the main window's scene that items are put in, or null. */
    public Folder getActiveScene() {
        Project3 scene = App3.getInstance().getProject();
        return scene == null ? null : scene.getActiveGroup();
    }

    /** Puts <code>item</code> in <code>group</code> of the main window's scene (under <code>parent</code> when given). */
    public void updateItem(Item2 item, Folder group, Object parent) {
        App3.getInstance().getProject().attachItem(item, group, parent);
        refreshView();
    }

    /** Puts <code>entry</code> in <code>group</code> of the main window's scene. */
    public void updateEntryRef(EntryRef entry, Folder group) {
        App3.getInstance().getProject().attachEntry(entry, group);
        refreshView();
    }

    /** Draws <code>item</code> again. */
    public void refresh(Removable item) {
        refreshView();
    }

    /** Opens <code>item</code>'s list of parts over <code>owner</code>. */
    public void edit(Item2 item, java.awt.Component owner) {
        // A null item shows an empty list under an empty title.
        javax.swing.JList<Object> parts = new javax.swing.JList<>(item == null ? new Object[0] : item.items().toArray());
        javax.swing.JOptionPane.showMessageDialog(owner, new javax.swing.JScrollPane(parts), item == null ? "" : item.getLabel(),
                javax.swing.JOptionPane.PLAIN_MESSAGE);
    }

    /** Shows the shared files that wait to be taken in: brings the main window to the front. */
    public void openTransfers() {
        if (window != null) {
            window.toFront();
        }
    }


    /** Set when the debug option was given: the log then also writes debug lines. */
    public static boolean debugEnabled = false;

    /**
     * The latest application made or initialized, read from other threads without a lock; every
     * static accessor below returns it.
     */
    private static volatile AppContext3 current;

    protected final ProgramRuntimeStages.Runtime runtime = new ProgramRuntimeStages.Runtime();

    public AppContext3() {
        // Merely making an application makes it the current one, even before initialize().
        current = this;
    }

    /** The program's name. */
    public String getTitle() {
        return SystemInfo.getName();
    }

    /** The program's version. */
    public String getVersion() {
        return SystemInfo.getVersion();
    }

    private volatile String password;

    /** The password that protects the application's exports; null while none is given. */
    public String getPassword() {
        return password;
    }

    public static AppContext3 getCurrent() {
        return current;
    }

    /**
     * One renderer per key: registering a key again replaces the earlier one; null keys or
     * renderers are refused.
     */
    private static final java.util.Map<Key, java.util.function.Consumer<AppContext3>> renderers = new java.util.concurrent.ConcurrentHashMap<>();

    /** Registers what a renderer does to take the application's display settings (such as the point size). */
    public static void registerRenderer(java.util.function.Consumer<AppContext3> renderer, Key key) {
        renderers.put(key, renderer);
    }

    private float pointSize = 1.0f;

    /** The size points are drawn at, in pixels. */
    public float getPointSize() {
        return pointSize;
    }

    public static AppContext3 getCurrentApp() {
        return current;
    }

    private final Properties2 properties = new Properties2();

    /** The application's display settings (line widths, colours, shininess) by key. */
    public Properties2 getProperties() {
        return properties;
    }

    /** The display switches the settings file keeps (see PlayMode). */
    public static boolean lockAspect = true, showGrid = true, showAxes = true, antialias = true, vsync = true,
            fullscreen = false, soundEnabled = true, musicEnabled = true, showFps = false, wireframe = false,
            shadows = true, reflections = false, bloom = false, motionBlur = false, vertexLighting = false,
            fogEnabled = false, textureFilter = true, mipmaps = true, showHud = true, showLabels = true;

    /** Whether the views draw shapes as wire frames. */
    public boolean isWireframe() {
        return wireframe;
    }

    /** The main window as a frame; null while there is none. */
    public javax.swing.JFrame getFrame() {
        return getMainFrame() instanceof javax.swing.JFrame frame ? frame : null;
    }

    /** Keys of the grid's extents and steps in {@link #getSettings()}. */
    public static final String H_EXTENT = "grid.horizontalExtent", V_EXTENT = "grid.verticalExtent",
            H_STEP = "grid.horizontalStep", V_STEP = "grid.verticalStep";

    public void setHorizontalExtent(double value, boolean refresh) {
        setGridValue(H_EXTENT, value, refresh);
    }

    public void setVerticalExtent(double value, boolean refresh) {
        setGridValue(V_EXTENT, value, refresh);
    }

    public void setHorizontalStep(double value, boolean refresh) {
        setGridValue(H_STEP, value, refresh);
    }

    public void setVerticalStep(double value, boolean refresh) {
        setGridValue(V_STEP, value, refresh);
    }

    private void setGridValue(String key, double value, boolean refresh) {
        // With refresh false several values can be set and the views repainted once at the end.
        settings.put(key, value);
        if (refresh) {
            refreshView();
        }
    }

    /** The account the program works for now. */
    public Account getAccount() {
        return AccountManager.getInstance().getCurrentAccount();
    }

    private final java.util.List<ScanFolder> pois = new java.util.ArrayList<>();

    /** Whether images of ultra high definition may be converted. */
    public boolean isUhdEnabled() {
        return false;
    }

    /** Keeps <code>folder</code> as a point of interest of the project. */
    public void addPoi(ScanFolder folder) {
        pois.add(folder);
    }

    /** The context of the program's windows: {@link #getInstance()}. */
    public static AppContext3 getWindowContext() {
        return getInstance();
    }

    /** Same as {@link #getInstance()}. */
    public static AppContext3 instance() {
        return getInstance();
    }

    public static AppContext3 getInstance() {
        return current;
    }

    /** <code>getter</code>'s value for the current application, <code>otherwise</code> when none runs. */
    public static <T> T get(java.util.function.Function<AppContext3, T> getter, T otherwise) {
        // Read once into a local, so an onDispose() on another thread cannot clear it between the
        // check and the call.
        AppContext3 app = current;
        return app == null ? otherwise : getter.apply(app);
    }

    /** True when the licensed edition is the expert one. */
    public boolean isExpertMode() {
        return Distribution.getMode() == EdfMode.EXPERT;
    }

    public ProgramRuntimeStages.Runtime getRuntime() {
        return runtime;
    }

    /** Prepares the application before its start; it becomes the current one. */
    public void initialize() {
        current = this;
        // Initializing an older application after a newer one was made makes the older one current
        // again.
        runtime.setStage(ProgramRuntimeStages.INITIALIZING);
    }

    /** True where the process runs under a debugger or the debug option was given. */
    public boolean isDebugging() {
        // Looks for the JDWP agent among the JVM's start options, in both the -agentlib and the
        // older -Xrun form.
        return debugEnabled || ManagementFactory.getRuntimeMXBean().getInputArguments().stream()
                .anyMatch(a -> a.startsWith("-agentlib:jdwp") || a.startsWith("-Xrunjdwp"));
    }

    /** Sets the level of the program's log. */
    public static void setLogLevel(Level level) {
        Configurator.setLevel(Log.logger.getName(), level);
    }

    /**
     * Runs <code>hook</code> when the process ends, in a thread named after <code>name</code>.
     *
     * @return the thread registered
     */
    public static Thread addShutdownHook(Consumer<Thread> hook, KeyFormatter name) {
        // The one-slot array lets the hook be handed its own thread, which does not exist yet when
        // the lambda is written.
        Thread[] holder = new Thread[1];
        // A null name gives the thread the plain name "shutdown".
        holder[0] = new Thread(() -> hook.accept(holder[0]), name == null ? "shutdown" : name.format("shutdown"));
        // Registering once the process is already shutting down throws IllegalStateException.
        Runtime.getRuntime().addShutdownHook(holder[0]);
        return holder[0];
    }

    /**
     * Makes the project that the application works on: the project folder given on the command line
     * (the one argument that names an existing path), else the context's project folder.
     *
     * @return the project, or null if there is none
     */
    public Project createProject(Map<String, String> arguments, AppContext context, DocumentIndex index) {
        // The free argument is looked up under the null key, so the map passed must allow a null
        // key in get.
        String given = arguments == null ? null : arguments.get(null);
        // The given path is used as it stands; only without one is the context asked.
        java.nio.file.Path dir = given != null ? java.nio.file.Paths.get(given) : context.getProjectPath(false);
        if (dir == null) {
            return null;
        }
        Project project = Project.open(dir);
        // The index is set only when a project was opened and an index was given.
        if (project != null && index != null) {
            project.setIndex(index);
        }
        return project;
    }

    /**
     * Runs the project once the licence was checked.
     *
     * @return the status of the run
     */
    public LicenceStatus run(AppContext context, Project project, Map<String, String> arguments) {
        // The stage becomes RUNNING and the status is SUCCESS whatever project and arguments are
        // passed.
        runtime.setStage(ProgramRuntimeStages.RUNNING);
        return LicenceStatus.SUCCESS;
    }

    /** Tells the user about an error: it is logged and then shown (on standard error without a display). */
    public void notifyUser(Messages message, Messages title, MessageType type, URL hint) {
        // Logged at error level whatever the message type.
        Log.logger.error(text(title) + ": " + text(message));
        showMessage(message, title, type, hint);
    }

    /** Shows <code>message</code> over <code>owner</code>, with <code>details</code> under it. */
    public void showMessage(java.awt.Component owner, Messages title, Messages message, String details) {
        // Null or empty details add no second line.
        String body = text(message) + (details == null || details.isEmpty() ? "" : "\n" + details);
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println(text(title) + ": " + body);
            return;
        }
        JOptionPane.showMessageDialog(owner, body, text(title), JOptionPane.INFORMATION_MESSAGE);
    }

    /** Shows a message and waits until the user closes it; without a display it goes to standard error. */
    public void showMessage(Messages message, Messages title, MessageType type, URL hint) {
        String body = text(message) + (hint == null ? "" : "\n" + hint);
        // No type shows as information.
        MessageType kind = type == null ? MessageType.INFORMATION : type;
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println("[" + kind + "] " + text(title) + ": " + body);
            return;
        }
        // With no parent the dialog is not placed over any window; the call blocks until it is
        // closed.
        JOptionPane.showMessageDialog(null, body, text(title), kind.getOptionType());
    }

    /**
     * Asks the user a yes/no question; without a display the answer is no.
     *
     * @return true if the user answered yes
     */
    public boolean showQuestion(Messages message, Messages title, MessageType type) {
        if (GraphicsEnvironment.isHeadless()) {
            // The type is printed as given, "null" when none.
            System.err.println("[" + type + "] " + text(title) + ": " + text(message) + " -> no");
            // Without a display nobody is asked and the answer is always no.
            return false;
        }
        int answer = JOptionPane.showConfirmDialog(null, text(message), text(title), JOptionPane.YES_NO_OPTION,
                (type == null ? MessageType.QUESTION : type).getOptionType());
        // Closing the dialog without choosing counts as no.
        return answer == JOptionPane.YES_OPTION;
    }

    /** Called when the licence dialog was closed. */
    public void onLicenseDialogHidden() {
        Log.logger.debug("licence dialog closed");
    }

    private static String text(Messages m) {
        // A null message shows as empty text.
        return m == null ? "" : m.getText();
    }

    @Override
    public String toString() {
        // A subclass shows its own simple name, followed by the stage.
        return getClass().getSimpleName() + "[" + runtime.getStage() + "]";
    }

    private final ProgressDialog2 progress = new ProgressDialog2();
    private final Settings settings = new Settings();
    private final java.util.List<Object> registered = new java.util.ArrayList<>();
    private final java.util.List<Object[]> commands = new java.util.ArrayList<>();
    /**
     * Shared by all applications; findMatches in AppContext2 reads it when given no collection.
     */
    private static final java.util.List<Candidate> candidates = new java.util.ArrayList<>();

    /** Same as {@link #getCurrent()}. */
    public static AppContext3 current() {
        return current;
    }

    /** Where the progress of running work shows. */
    public ProgressDialog2 getProgress() {
        return progress;
    }

    public Settings getSettings() {
        return settings;
    }

    /** Registers a finished shape with the command system. */
    public void register(Outcome shape) {
        registered.add(shape);
    }

    /** Records a command done on an item, for undoing. */
    public void recordCommand(Command command, Object item) {
        // Each entry is a {command, item} pair.
        commands.add(new Object[] {command, item});
    }

    /** The point groups that searches for shapes look in. */
    public static java.util.List<Candidate> getCandidates() {
        return candidates;
    }

    /** Carries out a deletion: each collection among the parameters' values holds items to delete. */
    public void submit(Properties2 params) {
        // Values that are not collections are skipped; each collection is deleted with its own
        // call.
        for (Object value : params.values()) {
            if (value instanceof java.util.Collection) {
                App2.getProject().getEditor().deleteItems((java.util.Collection<?>) value);
            }
        }
    }

    /**
     * A copy-on-write list: a listener may add or remove listeners while a change is being handed
     * out.
     */
    private final java.util.List<SelectionListener> modelListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private Options sceneOptions;

    /** Adds a view that is told of each change to the model (see {@link #fireModelChange}). */
    public void addModelListener(SelectionListener listener) {
        modelListeners.add(listener);
    }

    /** Tells every view added by {@link #addModelListener} of <code>event</code>. */
    public void fireModelChange(ChangeEvent2 event) {
        // Listeners run in the order added, on the caller's thread; one that throws stops the
        // rest.
        modelListeners.forEach(l -> l.onChange(event));
    }

    /** Keeps the scene view whose options the main window's tools set. */
    public void registerOptions(Options options) {
        sceneOptions = options;
    }

    public Options getSceneOptions() {
        return sceneOptions;
    }

    /** Posts a message to the status line of the program: it is logged at the level of <code>type</code>. */
    public void postMessage(Messages message, int level, MessageType type) {
        Log.logger.info("[" + type + "] " + text(message));
    }

    private final java.util.List<KeyHandler> toolWindows = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Registers an open tool window, which the program's keys are routed to. */
    public void register(KeyHandler window) {
        toolWindows.add(window);
    }

    public void unregister(KeyHandler window) {
        toolWindows.remove(window);
    }

    public java.util.List<KeyHandler> getToolWindows() {
        return toolWindows;
    }

    /** Records a command done on the items, for undoing. */
    public void record(Command command, java.util.List<?> items) {
        // The list is kept as one entry, not item by item.
        commands.add(new Object[] {command, items});
    }

    private Document2 openDocument;

    /** Opens <code>document</code> of <code>source</code>: it becomes the open one, and the views are drawn again. */
    public void open(DataSource source, Document2 document, Object where) {
        openDocument = document;
        refreshView();
    }

    public Document2 getOpenDocument() {
        return openDocument;
    }

    private static final KeyRouter keyRouter = new KeyRouter();

    /** Routes the program's keys to the windows that take them. */
    public static KeyRouter getKeyRouter() {
        return keyRouter;
    }

    private final java.util.List<ViewComponent> viewComponents = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Properties2 resources = new Properties2();
    private String projectTitle;

    /** Registers a view that {@link #refreshViews()} draws anew. */
    public void register(ViewComponent view) {
        viewComponents.add(view);
    }

    public void refreshViews() {
        viewComponents.forEach(ViewComponent::refreshView);
    }

    /** The application's icon names by key. */
    public Properties2 getResources() {
        return resources;
    }

    /** Carries out <code>action</code> as <code>command</code>, recorded like the others. */
    public void perform(Command command, Runnable action) {
        // Recorded before it runs, so an action that throws stays recorded.
        recordCommand(command, action);
        action.run();
    }

    /** The title of the open page set; null while it has none. */
    public String getProjectTitle() {
        return projectTitle;
    }

    /** Names the open page set; its windows are drawn anew when <code>refresh</code>. */
    public void setTitle(String title, boolean refresh) {
        projectTitle = title;
        if (refresh) {
            refreshView();
        }
    }
    /** The item types that loaders keep; null for all. */
    public static java.util.Set<Integer> allowedTypes;
    /** The window that has the focus, where one has. */
    public static java.util.Optional<Window> findActiveWindow() {
        // Empty while no window of this program has the focus.
        return java.util.Optional.ofNullable(java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow());
    }

    /** <code>window</code> as a dialog; null where it is none. */
    public static javax.swing.JDialog toDialog(Window window) {
        // Null, and anything that is not a JDialog, gives null.
        return window instanceof javax.swing.JDialog ? (javax.swing.JDialog) window : null;
    }

    // ---- the hooks an application kind overrides; each does the part every application shares

    /** The program is put in the background. */
    public void onSuspend() {
    }

    /** The program comes back from the background. */
    public void onResume() {
    }

    /** True once the application has started running. */
    public boolean isRunning() {
        // False while initializing and after onDispose().
        return runtime.getStage() == ProgramRuntimeStages.RUNNING;
    }

    /** The drawing quality of the application's views. */
    public Quality getQuality() {
        return Quality.MEDIUM;
    }

    /** What the application draws on; null if it draws nothing of its own. */
    public Surface getSurface() {
        return null;
    }

    /** Whether <code>command</code> may be carried out on <code>data</code> (a Boolean). */
    public Object allowAction(Command command, Object data) {
        return Boolean.TRUE;
    }

    /** The application has started. */
    public void onReady() {
        // run() also sets RUNNING; both can be called without harm.
        runtime.setStage(ProgramRuntimeStages.RUNNING);
    }

    /** Whether the application can load what <code>loader</code> reads. */
    public boolean isSupported(SceneLoader loader) {
        return true;
    }

    /** A view of <code>path</code>'s entry; null where the application has no views of its own. */
    public ButtonFactory2 createView(EntryRef path, Callback cb) {
        return null;
    }

    /** Hands <code>path</code>'s entry to <code>listener</code>. */
    public void bindView(EntryRef path, Callback listener) {
        path.apply(listener, true);
    }

    /** Whether the application can open the file <code>p</code>. */
    public boolean canOpen(java.nio.file.Path p) {
        return PathUtil.canOpen(p);
    }

    /** The dialog the application runs in; null for one with a frame. */
    @Deprecated
    public javax.swing.JDialog getDialog() {
        return null;
    }

    /** The application is attached to (detached from) the context of its host. */
    public void onAttach(Object context) {
    }

    public void onDetach(Object context) {
    }

    /** True while work is left that a close would lose. */
    public boolean hasPendingWork() {
        return false;
    }

    /** The application ends: it is no longer the current one. */
    public void onDispose() {
        runtime.setStage(ProgramRuntimeStages.STOPPED);
        // Only the current application clears the field, so disposing an older one leaves a newer
        // one current.
        if (current == this) {
            current = null;
        }
    }

    /** Whether the application handles <code>project</code> in <code>session</code>. */
    public boolean canHandle(Session session, Project project) {
        return false;
    }

    /** The document view the application shows; null if none. */
    public Curve getDocument() {
        return null;
    }

    /** Starts what the application needs before its first window; true once started. */
    public boolean ensureStarted() {
        return true;
    }

    /** Draws a dragged node over a session's view. */
    public void drawItem(Messages node, Messages session, Transfer transfer, javax.swing.Icon icon) {
    }

    /** Whether <code>node</code> may be dropped on <code>session</code>. */
    public boolean canDrop(Messages session, Messages node, Transfer transfer) {
        return false;
    }

    /** Runs <code>action</code> for the file of <code>path</code>. */
    public LicenceStatus execute(PathResolver path, Project action, Map<String, String> context) {
        return LicenceStatus.SUCCESS;
    }

    /** The project made from the file of <code>path</code>; null where the application makes none. */
    public Project createResult(Map<String, String> context, PathResolver path, Indexed o) {
        return null;
    }

    /** A value of the application changed. */
    public void onChange(ChangeEvent event) {
    }

    /** True once the JavaFX platform runs for the application. */
    public boolean isFxStarted() {
        return false;
    }

    /** The group the application is listed in; null for none. */
    public String getCategory() {
        return null;
    }

    /** The kind of the application; null for the plain one. */
    public String getKind() {
        return null;
    }

    /** True for an application that is already loaded and needs no start of its own. */
    public boolean isLoaded() {
        return false;
    }

    /** A window of the application was opened, closed or changed. */
    public void onWindowEvent(Window window, Messages event, Messages detail, String notifyObservers) {
    }

    /** Shows <code>model</code> in the application. */
    public void setModel(Curve model) {
    }

    /** Called at each beat of the application's timer. */
    public void onTick() {
    }

    /** A key was pressed; true if the application used it. */
    public boolean onKey(int keyCode, ViewMode capturing) {
        return false;
    }

    /** True while the application holds changes not saved. */
    public boolean isModified() {
        return false;
    }

    /** The application's tool bar, menu and status bar; null where it has none. */
    public FileTable getToolbar() {
        return null;
    }

    public ValidationWatcher getMenu() {
        return null;
    }

    public SharedFileHandler getStatusBar() {
        return null;
    }

    /** A shared file's action was chosen. */
    public void onAction(FileEntry desc) {
    }

    /** Loads what the application shows. */
    public void load() {
    }

    /** The text under the application's title. */
    public String getSubtitle() {
        return "";
    }

    /** The editor of the application's document; null if it has none. */
    public Editor getEditor() {
        return null;
    }
}
