package unnamed;

/** Display settings of a view: whether it starts active. */
public class DisplayOptions {

    /** Whether a view is active when no options say otherwise. */
    public static boolean defaultActive = true;

    private boolean active = defaultActive;

    public boolean isActive() {
        return active;
    }
}
