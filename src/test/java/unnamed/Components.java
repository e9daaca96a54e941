package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

/** Finds the components of a type inside a container, depth first, for the window tests. */
final class Components {

    private Components() {
    }

    /**
     * Depth-first pre-order. A matching component that is also a container comes before its own
     * matches.
     */
    static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container inner) {
                // Recursion reaches components nested at any depth, not only the direct children.
                found.addAll(find(inner, type));
            }
        }
        return found;
    }
}
