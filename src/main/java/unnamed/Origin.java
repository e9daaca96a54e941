package unnamed;

import geometry.Vector3;

/**
 * An entry of the project: an item with a kind, a type, a title and a set of named values, shown in the
 * main window's tables and drawn in its views. Bindings name the entry they come from.
 */
public class Origin {

    /** The type names of entries, their custom names (where set) and the default type name. */
    public static String[] names;
    public static String[] customNames;
    public static String defaultName;

    private String kind;
    private String typeName;
    private String displayName;
    private String title;
    private Vector3 direction = new Vector3(0, 0, 1);
    private double value;
    private byte flags;
    private boolean toolsEnabled = true;
    private boolean available = true;
    private final Properties2 properties = new Properties2();

    public Origin() {
    }

    /** A copy of <code>other</code>'s kind, names, direction, flags and values. */
    public Origin(Origin other) {
        this(other.kind, other.typeName, other.displayName, other.title);
        direction = other.direction;
        value = other.value;
        flags = other.flags;
        toolsEnabled = other.toolsEnabled;
        available = other.available;
        properties.putAll(other.properties);
    }

    public Origin(String kind, String typeName, String displayName, String title) {
        this.kind = kind;
        this.typeName = typeName;
        this.displayName = displayName;
        this.title = title;
    }

    public String getKind() {
        return kind;
    }

    public String getTypeName() {
        return typeName;
    }

    /** The entry's name, as shown. */
    public String getName() {
        return displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The entry's text: its title. */
    public String getText() {
        return title;
    }

    public double getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public Vector3 getDirection() {
        return direction;
    }

    /** Whether the flag bits of <code>flag</code> are all set. */
    public boolean hasFlag(byte flag) {
        return (flags & flag) == flag;
    }

    public boolean isToolsEnabled() {
        return toolsEnabled;
    }

    public boolean isAvailable() {
        return available;
    }

    public Object getAttribute(String name) {
        return properties.get(name);
    }

    public void setAttribute(String name, Object value) {
        properties.put(name, value);
    }

    @Override
    public String toString() {
        return displayName;
    }
}
