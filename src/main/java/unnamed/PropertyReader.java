package unnamed;

/**
 * Reads a property of node data by its path: names separated by dots, each one level down.
 */
public class PropertyReader {

    private final String property;
    private final EditorPanelBase shape;

    /** A reader of <code>property</code> for the editor of <code>shape</code>. */
    public PropertyReader(String property, EditorPanelBase shape) {
        this.property = property;
        this.shape = shape;
    }

    /** The value at the reader's property in <code>data</code>, or <code>null</code>. */
    public Object read(Properties2 data) {
        // For "a.b" this reads data.get("a"), which must be a Map, then that map's get("b").
        Object value = data;
        for (String name : property.split("\\.")) {
            // A level that is missing or is not a map ends the walk with null.
            if (!(value instanceof java.util.Map)) {
                return null;
            }
            value = ((java.util.Map<?, ?>) value).get(name);
        }
        return value;
    }

    /** The reader's value in <code>data</code> when it reads for <code>editor</code>'s shape, else <code>null</code>. */
    public Object match(EditorPanelBase editor, Properties2 data) {
        // Compares by identity, not equals: only the very editor given at construction matches.
        return editor == shape ? read(data) : null;
    }

    /** The attribute <code>name</code> of <code>node</code>, else of the nearest node above it that has it. */
    public static Object find(String name, TreeNode node) {
        // A null attribute counts as absent, so the search goes on to the parent; the root's
        // parent ends it.
        for (TreeNode n = node; n != null; n = n.getParent()) {
            Object value = n.getAttribute(name);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /** The value at <code>property</code> (as <code>a.b.c</code>) in <code>data</code>, or <code>null</code>. */
    public static Object read(String property, NodeData data) {
        Object value = data;
        for (String name : property.split("\\.")) {
            // Like the other read, but every level must be NodeData; a plain Map stops the walk.
            if (!(value instanceof NodeData)) {
                return null;
            }
            value = ((NodeData) value).get(name);
        }
        return value;
    }
}
