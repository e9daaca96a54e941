package unnamed;

/** What the licence dialog's main button does. */
public enum ActionType {
    NONE, ACTIVATE_LICENSE, DEACTIVATE_LICENSE;

    /** The action named <code>name</code>, NONE for an unknown or missing name. */
    public static ActionType fromName(String name) {
        // Case-sensitive exact match on the constant's name; null matches nothing.
        for (ActionType t : values()) {
            if (t.name().equals(name)) {
                return t;
            }
        }
        return NONE;
    }
}
