package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The objects of the scene the user selected; the first one is the one the tools act on. */
public class SelectionManager {

    /**
     * One manager for the whole program, made when the class loads.
     */
    private static final SelectionManager instance = new SelectionManager();

    private final List<SceneObject> selection = new ArrayList<>();

    public static SelectionManager getInstance() {
        return instance;
    }

    /** The selected objects, the one the tools act on first; the list itself, not a copy. */
    public List<SceneObject> getSelection() {
        // Changing this list changes the selection, and so what getLead returns.
        return selection;
    }

    /** The object the tools act on; null when nothing is selected. */
    public SceneObject getLead() {
        // The first object, so reordering the list changes which one the tools act on.
        return selection.isEmpty() ? null : selection.get(0);
    }
}
