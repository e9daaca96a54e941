package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The tree that nodes belong to: the listeners told of their changes. */
public class TreeContext {

    private final List<NodeListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(NodeListener listener) {
        listeners.add(listener);
    }

    public List<NodeListener> listeners() {
        return listeners;
    }
}
