package unnamed;

/**
 * Reads a property of node data by its path: names separated by dots, each one level down.
 */
public class PropertyReader {

    /** The value at <code>property</code> (as <code>a.b.c</code>) in <code>data</code>, or <code>null</code>. */
    public static Object read(String property, NodeData data) {
        Object value = data;
        for (String name : property.split("\\.")) {
            if (!(value instanceof NodeData)) {
                return null;
            }
            value = ((NodeData) value).get(name);
        }
        return value;
    }
}
