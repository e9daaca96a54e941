package unnamed;

import java.util.HashMap;

/** The values that changed, by their names. */
public class PropertyEvent extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    /**
     * Overloads get(Object), which still serves keys of other types.
     */
    public Object get(String name) {
        return super.get(name);
    }
}
