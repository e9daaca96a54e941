package unnamed;

/**
 * The tabs of the settings dialog, in their order; each named, and its icon found, by its own name.
 */
public enum SettingsTab {
    GENERAL, SHARING, BINDINGS, INTERFACE, SYSTEM;

    public String getTitle() {
        // The message key is the constant's name in lower case, such as "general".
        return Messages.get(name().toLowerCase());
    }

    /** The tab's icon (a blank one where the icon is missing). */
    public javax.swing.Icon getTooltip() {
        return IconLoader2.load("icons", getIconName(), 24);
    }

    public String getIconName() {
        // BINDINGS gives "bindings.png".
        return name().toLowerCase() + ".png";
    }

    /** The tab at <code>index</code>; null for none. */
    public static SettingsTab fromIndex(int index) {
        // Indexes follow the order of declaration, so reordering the constants changes them;
        // negative or too large gives null.
        return index >= 0 && index < values().length ? values()[index] : null;
    }
}
