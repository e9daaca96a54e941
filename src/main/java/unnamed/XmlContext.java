package unnamed;

/**
 * What a load of a project file runs in: the log its steps go to, the report it collects, and the
 * progress view it shows in (none here; see {@link ContextModel}).
 */
public class XmlContext {

    private final HelpInfo helpInfo = new HelpInfo();
    private Logger2 logger;
    /**
     * Starts at 0, and nothing here keeps it between 0 and 100.
     */
    private int value;

    /**
     * Always null, so loads run with no progress view.
     */
    public ProgressDialog2 getContext() {
        return null;
    }

    public HelpInfo getHelpInfo() {
        return helpInfo;
    }

    public Logger2 getLogger() {
        return logger;
    }

    /** Makes <code>logger</code> the log of this load; false if there is none to attach. */
    public boolean attachLogger(Logger2 logger) {
        // A null logger keeps the current one in place and returns false.
        if (logger == null) {
            return false;
        }
        this.logger = logger;
        return true;
    }

    /** The model of the load's parts: none, as no load is given one. */
    public ProgressModel getProgress() {
        return null;
    }

    /** The progress reached, in percent. */
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
