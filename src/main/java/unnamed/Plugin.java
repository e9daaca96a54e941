package unnamed;

import java.util.List;

/**
 * A part added to the program from a plugin jar or folder: the plugin manager makes it, hands it its class
 * loader, starts it with the application and asks it for the elements it adds.
 */
public interface Plugin {

    /** The name the plugin is registered under. */
    String getId();

    /** Whether the plugin works once started. */
    boolean isActive();

    /** Whether the plugin can be registered. */
    boolean isReady();

    /**
     * Called by the manager before init, with the loader of the plugin's jar or folder.
     */
    void setClassLoader(ClassLoader loader);

    /** Starts the plugin with the application (null when none runs) and its manager. */
    void init(AppContext3 host, PluginManager manager);

    /** Adds to <code>objects</code> the elements the plugin makes of <code>source</code>. */
    void collect(Object source, List<Element2> objects);
}
