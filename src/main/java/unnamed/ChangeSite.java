package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Where views listen for changes to the model: every listener added is told of each change fired.
 */
public class ChangeSite {

    /**
     * Copy-on-write lets listeners be added or removed while a change is fired; such changes take
     * effect from the next fire.
     */
    private final List<SelectionListener> listeners = new CopyOnWriteArrayList<>();

    public void addModelChangeListener(SelectionListener listener) {
        listeners.add(listener);
    }

    public void removeModelChangeListener(SelectionListener listener) {
        listeners.remove(listener);
    }

    /** Tells every listener of <code>event</code>. */
    public void fireChange(ChangeEvent2 event) {
        for (SelectionListener listener : listeners) {
            listener.onChange(event);
        }
    }
}
