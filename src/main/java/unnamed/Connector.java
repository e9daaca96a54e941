package unnamed;

/** How a condition joins the one before it. */
public enum Connector {
    UNDEFINED, AND, OR, ELSE;

    /** The connector named <code>word</code> (in any case); UNDEFINED for another word. */
    public static Connector fromName(String word) {
        for (Connector c : values()) {
            if (c != UNDEFINED && c.name().equalsIgnoreCase(word)) {
                return c;
            }
        }
        return UNDEFINED;
    }
}
