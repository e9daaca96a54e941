package unnamed;

import geometry.Vector3;

/**
 * An entry of the project: an item with a kind, a type, a title and a set of named values, shown in the
 * main window's tables and drawn in its views. Bindings name the entry they come from.
 */
public class Origin implements ProjectItem {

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
    private final java.util.List<Origin> children = new java.util.ArrayList<>();
    private int level;
    private boolean outdated = true;
    private boolean dirty;
    private java.util.Date timestamp;
    private ChangeKind lastChange;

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

    /** The names of the entry's values. */
    public java.util.Set<Object> getAttributeNames() {
        return properties.keySet();
    }

    public void setAttribute(String name, Object value) {
        properties.put(name, value);
    }

    @Override
    public String toString() {
        return displayName;
    }

    /** The project the entry belongs to: the open one. */
    @Override
    public Project getProject() {
        return App2.getProject();
    }

    /** The entry's category: its attribute "category". */
    public String getCategory() {
        return (String) properties.get("category");
    }

    /** Whether the entry is hidden: its attribute "hidden" is true. */
    public boolean isHidden() {
        return Boolean.TRUE.equals(properties.get("hidden"));
    }

    /** How deep the entry lies: 0 for an entry of its own, 1 for a child of one. */
    public int getLevel() {
        return level;
    }

    void setParent(Origin parent) {
        level = parent.level + 1;
        parent.children.add(this);
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    /** Takes <code>values</code> (when <code>apply</code>); its shape must then be calculated again. */
    public void applyProperties(Properties2 values, boolean apply) {
        if (apply && values != null) {
            properties.putAll(values);
            dirty = true;
        }
    }

    /** Whether the entry's values changed since its shape was last calculated. */
    public boolean isDirty() {
        return dirty;
    }

    /** Whether the entry's shape is out of date (never calculated, or marked so). */
    public boolean isStale() {
        return outdated;
    }

    public void setOutdated(boolean outdated) {
        this.outdated = outdated;
    }

    /** Clears the entry's changes before its shape is calculated again. */
    public void reset() {
        dirty = false;
    }

    /** Sets when the entry's shape was calculated; <code>changed</code> marks the entry changed then. */
    public void setTimestamp(java.util.Date timestamp, boolean changed) {
        this.timestamp = timestamp;
        if (changed) {
            lastChange = ChangeKind.STRUCTURE_MODIFIED;
        }
    }

    public java.util.Date getTimestamp() {
        return timestamp;
    }

    /** Records a change of the entry, of <code>kind</code>. */
    public void markChanged(ChangeKind kind, boolean undoable) {
        lastChange = kind;
    }

    public ChangeKind getLastChange() {
        return lastChange;
    }
}
