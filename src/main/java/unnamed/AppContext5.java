package unnamed;

/**
 * Controls a running application: it can be asked to quit.
 */
public class AppContext5 {

    private final AppContext4 application;
    /**
     * Set before close runs, so code reached during close sees isQuitting as true.
     */
    private boolean quitting;

    public AppContext5(AppContext4 application) {
        this.application = application;
    }

    public AppContext4 getApplication() {
        return application;
    }

    public boolean isQuitting() {
        return quitting;
    }

    private static int[] states;

    /** The application's switch states, null while none are set. */
    public static int[] getStates() {
        return states;
    }

    /** Carries out the command that a window's control names: one of {@link Command}; others are left alone. */
    public void handleCommand(String command) {
        // Exact, case-sensitive match on the enum name. Names are unique, so at most one dispatch
        // happens; null or unknown text does nothing.
        for (Command known : Command.values()) {
            if (known.name().equals(command)) {
                application.dispatch(known, null);
            }
        }
    }

    /**
     * Starts at 32 until setMode is called.
     */
    private int mode = 32;

    /** The size of the toolbar icons in pixels the user chose: 16, 32 or 48. */
    public int getMode() {
        return mode;
    }

    /** Whether the toolbars show their short set of buttons: on touch screens. */
    public boolean isCompactMode() {
        return FeatureFlag.TOUCH_SCREEN.isEnabled();
    }

    /** Whether the toolbars show the buttons of the proof-of-concept features too. */
    public boolean isExtendedMode() {
        return FeatureFlag.POCFeatures.isEnabled();
    }

    /** Whether the project may only be looked at: the mode buttons then stay off but for the default one. */
    public boolean isViewLocked() {
        return FeatureFlag.ProtectedProjectReading.isEnabled();
    }

    /** Sends <code>command</code> with <code>argument</code> to the application. */
    public void executeCommand(Command command, Object argument) {
        application.dispatch(command, argument);
    }

    /** The item selected in the main window; null when none is. */
    public Item2 getSelectedItem() {
        MainWindow2 window = MainWindow2.getInstance();
        // Null when no main window exists.
        return window == null ? null : window.getSelectedItem();
    }

    /**
     * Puts the selected item's tools in the mode of code <code>code</code>; <code>extra</code>, the mode's variant
     * (or null), needs nothing kept. False when there is no selected item to take the mode.
     */
    public boolean applyCreateMode(int code, String extra) {
        Item2 item = getSelectedItem();
        if (item == null) {
            return false;
        }
        item.setCreateMode(code);
        return true;
    }

    /** Closes the application's windows and marks it stopped. */
    public void quit() {
        quitting = true;
        application.close();
    }

    /** The view tools' settings: fastest speed, whether the view is locked, step count, whether it snaps, and
     * the seconds a move takes to stop; each read from the settings kept, 0 (false) while none is. */
    public int maxSpeed = AppContext4.storedInt("tuning.maxSpeed");
    public boolean lock = AppContext4.storedInt("tuning.lock") != 0;
    public int count = AppContext4.storedInt("tuning.count");
    public boolean flag = AppContext4.storedInt("tuning.flag") != 0;
    public float willStop;

    private CommandFrame frame;

    /** The window of this application's commands. */
    public CommandFrame getFrame() {
        if (frame == null) {
            // Made on first use and reused after.
            frame = new CommandFrame(this, "");
        }
        return frame;
    }

    /** The extent and turn of the view, and its pan mode, as the settings keep them. */
    public int viewWidth;
    public int viewHeight;
    public int viewLeft;
    public int viewTop;
    public PanMode viewDepth = PanMode.SMOOTH;

    /** Where the settings' changes are told. */
    public AppContext2Holder getEvents() {
        return AppContext4.events;
    }

    /** The program's context, which keeps its settings. */
    public AppContext getPrefs() {
        AppContext context = application.getContext();
        // Before run sets a context, the program-wide one is used.
        return context != null ? context : AppContext.getInstance();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Writes the settings made. */
    public void saveAll() {
        getPrefs().save();
    }

    /** Forgets what was read of the settings, so that they are read again. */
    public void resetCaches() {
        getPrefs().reset();
    }

    /** Forgets changes not written: the settings are read again. */
    public void discardChanges() {
        getPrefs().reset();
    }

    /** Draws the application's windows anew in the look set. */
    public void refreshStyles() {
        for (java.awt.Window w : application.getWindows()) {
            // Swing components are meant to be changed on the event thread, so call this from
            // there.
            javax.swing.SwingUtilities.updateComponentTreeUI(w);
        }
    }

    private final Config2 config = new Config2();
    private boolean primaryViewMode;
    private boolean secondaryViewMode;

    /** The state of the application's pages. */
    public Config2 getConfig() {
        return config;
    }

    /** The application this controls. */
    public AppContext4 getContext() {
        return application;
    }

    /** The application, whose settings its dialogs change. */
    public AppContext4 getSettings() {
        return application;
    }

    /** The main window, which the application's dialogs are placed over; null while there is none. */
    public java.awt.Component getMainComponent() {
        return application.getWindow();
    }

    /** Whether the main view shows its first (true) layout; <code>writeToProject</code> keeps it in the project. */
    public void setPrimaryViewMode(boolean writeToProject) {
        primaryViewMode = writeToProject;
    }

    public void setSecondaryViewMode(boolean writeToProject) {
        secondaryViewMode = writeToProject;
    }

    public boolean isPrimaryViewMode() {
        return primaryViewMode;
    }

    public boolean isSecondaryViewMode() {
        return secondaryViewMode;
    }

    /** The drawing quality of the application's views. */
    public Quality getQuality() {
        return application.getQuality();
    }

    /** Whether the current kernel panel is docked. */
    public boolean getDockState() {
        ClKernel kernel = App.getCurrentKernel();
        // Docked means the current kernel has a dock parent. Having no kernel counts as not
        // docked.
        return kernel != null && kernel.getDockParent() != null;
    }

    /** Whether the extra mode of the views is on: the session's (see {@link App#getSession()}). */
    public boolean isExtraModeActive() {
        DiagnosticInfo session = App.getSession();
        return session != null && session.isExtraMode();
    }
}
