package unnamed;

/**
 * The detection settings that the settings panel edits.
 */
public class Settings {

    public static int band1 = 5;
    public static float band2 = 0.5f;
    public static float mg = 0.5f;
    public static int radius = 10;
    public static float pad = 0.005f;

    /** Keys of the angle types whose angles repeat every half turn. */
    public static final java.util.Set<String> halfTurnKeys = new java.util.HashSet<>();

    public static boolean isHalfTurnSymmetric(String key) {
        return halfTurnKeys.contains(key);
    }

    // ---- the settings of a project: who may use it

    private final java.util.List<String> licensedUsers = new java.util.ArrayList<>();

    /** The users the project's licence names; empty when anyone may use it. */
    public java.util.List<String> getLicensedUsers() {
        // A copy: changing it leaves the licensed users as they are.
        return new java.util.ArrayList<>(licensedUsers);
    }

    public void setLicensedUsers(java.util.List<String> users) {
        // Replaces the list; null and blank names are dropped and the rest trimmed, so " ann " is
        // kept as "ann".
        licensedUsers.clear();
        for (String u : users) {
            if (u != null && !u.isBlank()) {
                licensedUsers.add(u.trim());
            }
        }
    }

    /** Whether the current user may open the project <code>projectName</code>. */
    public boolean isAllowed(String projectName) {
        // The system user name must match a listed name exactly, case included; an empty list lets
        // anyone in.
        return licensedUsers.isEmpty() || licensedUsers.contains(System.getProperty("user.name"));
    }

    /** Whether the settings allow the program to run: the current user is among the licensed users. */
    public boolean isValid() {
        // Also true when no users are listed.
        return isAllowed(null);
    }

    // ---- the display values the settings file keeps (grid extents and steps)

    private final Properties2 values = new Properties2();

    public double getDouble(String key, double fallback) {
        return values.getDouble(key, fallback);
    }

    public boolean getBoolean(String key, boolean fallback) {
        return values.getBoolean(key, fallback);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    // ---- a named setting of the start: its value, and values by user

    private Object value;

    /**
     * This value is kept apart from the keyed values of getValue(String).
     */
    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /** The value kept under <code>key</code> (such as a user's id), null if none. */
    public String getValue(String key) {
        // Reads the same store as put, getDouble and getBoolean.
        return values.getString(key, null);
    }

    // how planar shapes are placed, exported and traced
    public static double clearanceFactor = 1.0;
    public static double clearanceLimit = 1.0;
    public static boolean showCaps = true;
    public static double padding = 0.01;
    public static double samplingRate = 0.005;
    public static double scale = 1.0;
    public static double xOffset = 0.0;
    public static double yOffset = 0.0;
    public static double zOffset = 0.0;
    public static boolean texturedValue = true;
    public static double frontValue = 1.0;
    public static double backValue = 1.0;
    public static double extraValue = 0.0;

    /**
     * Static, so these maps are shared by every Settings object.
     */
    private static final java.util.Map<Origin, Origin> parents = new java.util.HashMap<>();
    private static final java.util.Map<String, java.util.Set<Origin>> attachments = new java.util.HashMap<>();

    /** The entry the shape hangs from; null for one of its own. */
    public static Origin findParent(Origin shape) {
        // Null also for a shape whose parent was never set.
        return parents.get(shape);
    }

    public static void setParent(Origin shape, Origin parent) {
        // Setting a second parent replaces the first.
        parents.put(shape, parent);
    }

    /** Whether the shape is attached under the name. */
    public static boolean isAttached(String name, Origin shape) {
        // An unknown name finds an empty set, so the answer is false.
        return attachments.getOrDefault(name, java.util.Set.of()).contains(shape);
    }
}
