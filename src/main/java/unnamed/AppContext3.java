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

    public Window getWindow() {
        return window;
    }

    public void setWindow(Window window) {
        this.window = window;
    }

    /** Repaints the main window after a change that its views show. */
    public void refreshView() {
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

    /** Shows the shared files that wait to be taken in: brings the main window to the front. */
    public void openTransfers() {
        if (window != null) {
            window.toFront();
        }
    }


    /** Set when the debug option was given: the log then also writes debug lines. */
    public static boolean debugEnabled = false;

    private static volatile AppContext3 current;

    protected final ProgramRuntimeStages.Runtime runtime = new ProgramRuntimeStages.Runtime();

    public AppContext3() {
        current = this;
    }

    public static AppContext3 getCurrent() {
        return current;
    }

    public static AppContext3 getInstance() {
        return current;
    }

    public ProgramRuntimeStages.Runtime getRuntime() {
        return runtime;
    }

    /** Prepares the application before its start; it becomes the current one. */
    public void initialize() {
        current = this;
        runtime.setStage(ProgramRuntimeStages.INITIALIZING);
    }

    /** True where the process runs under a debugger or the debug option was given. */
    public boolean isDebugging() {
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
        Thread[] holder = new Thread[1];
        holder[0] = new Thread(() -> hook.accept(holder[0]), name == null ? "shutdown" : name.format("shutdown"));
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
        String given = arguments == null ? null : arguments.get(null);
        java.nio.file.Path dir = given != null ? java.nio.file.Paths.get(given) : context.getProjectPath(false);
        if (dir == null) {
            return null;
        }
        Project project = Project.open(dir);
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
        runtime.setStage(ProgramRuntimeStages.RUNNING);
        return LicenceStatus.SUCCESS;
    }

    /** Tells the user about an error: it is logged and then shown (on standard error without a display). */
    public void notifyUser(Messages message, Messages title, MessageType type, URL hint) {
        Log.logger.error(text(title) + ": " + text(message));
        showMessage(message, title, type, hint);
    }

    /** Shows a message and waits until the user closes it; without a display it goes to standard error. */
    public void showMessage(Messages message, Messages title, MessageType type, URL hint) {
        String body = text(message) + (hint == null ? "" : "\n" + hint);
        MessageType kind = type == null ? MessageType.INFORMATION : type;
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println("[" + kind + "] " + text(title) + ": " + body);
            return;
        }
        JOptionPane.showMessageDialog(null, body, text(title), kind.getOptionType());
    }

    /**
     * Asks the user a yes/no question; without a display the answer is no.
     *
     * @return true if the user answered yes
     */
    public boolean showQuestion(Messages message, Messages title, MessageType type) {
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println("[" + type + "] " + text(title) + ": " + text(message) + " -> no");
            return false;
        }
        int answer = JOptionPane.showConfirmDialog(null, text(message), text(title), JOptionPane.YES_NO_OPTION,
                (type == null ? MessageType.QUESTION : type).getOptionType());
        return answer == JOptionPane.YES_OPTION;
    }

    /** Called when the licence dialog was closed. */
    public void onLicenseDialogHidden() {
        Log.logger.debug("licence dialog closed");
    }

    private static String text(Messages m) {
        return m == null ? "" : m.getText();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + runtime.getStage() + "]";
    }
}
