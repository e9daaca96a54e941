package unnamed;

/** How a licence key is obtained: typed in or asked of the licence server. */
public enum ConnectMode {
    /**
     * The order of the constants sets ordinal() and values(); reordering changes both.
     */
    ENTER_KEY, QUERY_SERVER
}
