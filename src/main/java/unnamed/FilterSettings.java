package unnamed;

/**
 * How views show the scene's items, and the state of the drag going on.
 */
public class FilterSettings {

    private static final FilterSettings current = new FilterSettings();

    /** When set, views hide the handles of items. */
    public boolean hideHandles;
    private final Properties2 transform = new Properties2();

    public static FilterSettings current() {
        return current;
    }

    /** What the drag going on keeps between its steps. */
    public Properties2 getTransform() {
        return transform;
    }
}
