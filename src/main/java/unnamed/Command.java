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
    APPLY_NODE_IN_SITE_LEVEL_VIEW_PANEL,
    // the commands of the script language
    ALIAS,
    IMPORT,
    VERSION;

    /** The word a script names the command by. */
    public String getKeyword() {
        // The keyword is the lower-case name, for example ALIAS gives "alias".
        return name().toLowerCase();
    }

    /** The script command named <code>word</code>; UNDEFINED for another word. */
    public static Command fromName(String word) {
        // Only the three script commands are looked up, and case counts. "Alias", null or
        // "update_3dview" give UNDEFINED.
        for (Command c : new Command[] {ALIAS, IMPORT, VERSION}) {
            if (c.getKeyword().equals(word)) {
                return c;
            }
        }
        return UNDEFINED;
    }

    /** Whether commands are recorded for undo. */
    public static boolean enabled = true;
}
