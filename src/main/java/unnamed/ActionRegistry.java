package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

/** The program's actions that its panels offer, in the order they were registered. */
public class ActionRegistry {

    private static final ActionRegistry instance = new ActionRegistry();

    private final List<Action> actions = new ArrayList<>();

    public static ActionRegistry getInstance() {
        return instance;
    }

    public void register(Action action) {
        if (!actions.contains(action)) {
            actions.add(action);
        }
    }

    public List<Action> getActions() {
        return new ArrayList<>(actions);
    }
}
