package unnamed;

import java.util.ArrayList;

/**
 * The settings of the data window's table, read from its configuration: the columns (plugins) it shows,
 * whether it is processed, its row limit, title and filter label, the column settings, and the range of
 * alpha values its legend tells of. <code>overrides</code> holds the parts of the window last built.
 */
public final class GameSettings {

    /**
     * Each getter reads it anew, so replacing or changing it takes effect at once.
     */
    public static Properties2 config = new Properties2();
    public static Properties2 overrides;

    private GameSettings() {
    }

    public static String[] getPlugins() {
        // These casts throw ClassCastException where the configuration holds another type under
        // the key.
        return (String[]) config.get("plugins");
    }

    public static boolean isActive() {
        return config.getBoolean("active", true);
    }

    public static int getLimit() {
        Object limit = config.get("limit");
        // A missing limit gives the default; one that is not a whole number throws
        // NumberFormatException.
        return limit == null ? Settings2.LIMIT_DEFAULT : Integer.parseInt(limit.toString());
    }

    public static String getTitle() {
        return (String) config.get("title");
    }

    public static String getLabel() {
        return (String) config.get("label");
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<Properties2> getItems() {
        return (ArrayList<Properties2>) config.get("items");
    }

    public static Properties2 getChild() {
        return (Properties2) config.get("child");
    }

    public static double getMinAlpha() {
        // Without either key the alpha range is 0 to 1.
        return config.getDouble("minAlpha", 0.0);
    }

    public static double getMaxAlpha() {
        return config.getDouble("maxAlpha", 1.0);
    }
}
