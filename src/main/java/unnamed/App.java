package unnamed;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The running program as the scene's items see it: the items added to it and the number format it shows.
 */
public class App {

    public static final org.apache.logging.log4j.Logger logger = Log.logger;

    /**
     * Set by each constructor, so the last App made is the current one.
     */
    private static volatile App current;
    /**
     * One site for every App, made when the class loads.
     */
    private static final ChangeSite sharedSite = new ChangeSite();

    private final List<Outcome> items = new ArrayList<>();
    /**
     * Formats with the default locale as it was when this App was made.
     */
    private final NumberFormat numberFormat = NumberFormat.getNumberInstance();

    public App() {
        current = this;
    }

    /** The running program; null before one starts. */
    public static App current() {
        return current;
    }

    /** Where every view listens for changes to the model, whichever program runs. */
    public static ChangeSite getSharedSite() {
        return sharedSite;
    }

    public NumberFormat getNumberFormat() {
        return numberFormat;
    }

    public void addItem(Outcome item) {
        items.add(item);
    }

    public List<Outcome> getItems() {
        // The live list, not a copy.
        return items;
    }

    private static final ProgressReporter progressReporter = new ProgressReporter();

    /** The reporter of the program's own work, which no account owns. */
    public static ProgressReporter getProgressReporter() {
        return progressReporter;
    }

    // ---- the program's main window, view, kernel panels and modes, as the dock panels see them

    private static final List<ClKernel> kernels = new java.util.concurrent.CopyOnWriteArrayList<>();
    private static volatile Viewport view;
    private static volatile boolean itemCreateMode;
    private static volatile boolean optionsShown;

    /** The main window: the running application's window that is one; null while there is none. */
    public static MainWindow getFrame() {
        AppContext4 application = AppContext4.getInstance();
        if (application != null) {
            // The first MainWindow among the application's windows wins.
            for (java.awt.Window w : application.getWindows()) {
                if (w instanceof MainWindow main) {
                    return main;
                }
            }
        }
        return null;
    }

    /** The licence session of the program (see {@link AppContext#getDiagnosticInfo()}); null before the check. */
    public static DiagnosticInfo getSession() {
        AppContext context = AppContext.current();
        return context == null ? null : context.getDiagnosticInfo();
    }

    /** Adds a kernel panel; the last added is the current one. */
    public static void addKernel(ClKernel kernel) {
        kernels.add(kernel);
    }

    public static ClKernel getKernel(int index) {
        // Throws for an index outside 0 to the number of panels minus one.
        return kernels.get(index);
    }

    /** The current kernel panel; null while there is none. */
    public static ClKernel getCurrentKernel() {
        return kernels.isEmpty() ? null : kernels.get(kernels.size() - 1);
    }

    /** The view the program shows. */
    public static Viewport getView() {
        return view;
    }

    /** Shows <code>v</code>: the windows are laid out and drawn again. */
    public static void applyView(Viewport v) {
        // The view is set before the refresh, so the redraw shows the new one.
        view = v;
        ComponentUtil.refresh();
    }

    /** Whether clicks in the view create items. */
    public static boolean isItemCreateMode() {
        return itemCreateMode;
    }

    public static void setItemCreateMode(boolean on) {
        itemCreateMode = on;
    }

    /** Whether the options panel is shown. */
    public static boolean isOptionsShown() {
        return optionsShown;
    }

    public static void toggleOptions() {
        optionsShown = !optionsShown;
    }
}
