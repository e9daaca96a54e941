package unnamed;

/**
 * Tells what a node holds, for the status panel: which values apply to it, the text of its codes, the
 * node its information is derived from, and the notes shown beside the values (in the chosen language;
 * null where a note has no text).
 */
public final class ItemResolver {

    /** The attribute that names the node a node's information is linked to. */
    static final String LINKED = "linked";

    private ItemResolver() {
    }

    /** Whether <code>node</code> has a value of <code>type</code>. */
    public static boolean isApplicable(String type, Element2 node) {
        // Any non-null value counts, whatever it holds.
        return node.getAttribute(type) != null;
    }

    /** The node <code>node</code>'s information is linked to, or null. */
    public static Element2 getLinkedItem(Element2 node) {
        Object linked = node.getAttribute(LINKED);
        // An attribute of another kind gives null rather than an error.
        return linked instanceof Element2 ? (Element2) linked : null;
    }

    public static String describeItem(Element2 node) {
        return node.getLabel();
    }

    public static String describePrimaryCode(int code) {
        return describeCode("primary", code);
    }

    public static String describeSecondaryCode(int code) {
        return describeCode("secondary", code);
    }

    public static String describeCategoryCode(int code) {
        return describeCode("category", code);
    }

    private static String describeCode(String kind, int code) {
        // describePrimaryCode(3) looks up "status.code.primary.3".
        return text("status.code." + kind + "." + code);
    }

    /** The translation of <code>key</code>, or null where it has none. */
    private static String text(String key) {
        String text = Lang.get(key);
        // A lookup that returns the key itself counts as no translation; a null from the lookup
        // also gives null.
        return key.equals(text) ? null : text;
    }

    public static String getCommonNote() {
        return text("status.note.common");
    }

    public static String getPrimaryNote() {
        return text("status.note.primary");
    }

    public static String getSecondaryNote() {
        return text("status.note.secondary");
    }

    public static String getTrailingNote() {
        return text("status.note.trailing");
    }

    public static String getLimitNote() {
        return text("status.note.limit");
    }

    public static String getRangeNote() {
        return text("status.note.range");
    }

    public static String getUnitName() {
        return text("status.unit");
    }
}
