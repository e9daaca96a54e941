package unnamed;

import java.util.EventObject;

/**
 * Tells a {@link TreeListener2} that a node was added to or removed from a tree.
 */
public class TreeEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public TreeEvent(Object node) {
        super(node);
    }
}
