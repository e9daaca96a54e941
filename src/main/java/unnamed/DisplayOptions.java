package unnamed;

/** Display settings of a view: whether it starts active. */
public class DisplayOptions {

    /** Whether a view is active when no options say otherwise. */
    public static boolean defaultActive = true;

    /** Whether lengths show in imperial units. */
    public static boolean measureImperial = false;

    /** The offset of the view's colour scale, in steps. */
    public static int V_fOffsetC = 0;

    /**
     * Read when the object is made, so a later change to defaultActive affects only new options.
     */
    private boolean active = defaultActive;

    public boolean isActive() {
        return active;
    }
}
