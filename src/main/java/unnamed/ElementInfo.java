package unnamed;

/**
 * The named attributes of an element.
 */
public class ElementInfo extends Properties2 {

    private static final long serialVersionUID = 1L;

    /** The attribute as text, or <code>null</code> when there is none. */
    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : value.toString();
    }
}
