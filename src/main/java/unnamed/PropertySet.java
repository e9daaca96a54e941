package unnamed;

/** The values of a shape by name, as its properties show them. */
public class PropertySet extends Properties2 {

    private static final long serialVersionUID = 1L;

    /** Same as {@link #put}. */
    public void putEntry(Object key, Object value) {
        // Adds nothing to put; values are not converted.
        put(key, value);
    }
}
