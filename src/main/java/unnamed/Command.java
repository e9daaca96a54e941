package unnamed;

/**
 * The commands that the program's parts send to the application.
 */
public enum Command {
    UNDEFINED,
    UPDATE_3DVIEW,
    CREATE_ITEM,
    DELETE_ITEMS,
    SET_ITEM_CREATE_MODE_CLASS,
    SHOW_POV_WINDOW,
    BEFORE_REMOVE_WINDOW,
    REMOVE_WINDOW,
    APPLY_NODE_IN_SITE_LEVEL_COMPONENT,
    APPLY_NODE_IN_SITE_LEVEL_VIEW_PANEL;

    /** Whether commands are recorded for undo. */
    public static boolean enabled = true;
}
