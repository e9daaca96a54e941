package unnamed;

/** The values and actions of an element that are no plain attribute: its path, and the buttons of its panel. */
public enum Action2 implements Column {
    /**
     * The path values come first, then the panel buttons; ordinals follow this order.
     */
    PATH_NAME, PATH_TYPE, SHOWNAME, LOCALIZE, REMOVE
}
