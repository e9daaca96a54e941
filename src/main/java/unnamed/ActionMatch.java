package unnamed;

/** A call of a script matched with the registered action it calls. */
public class ActionMatch {

    public final ActionKey key;
    public final RegisteredAction action;

    /**
     * ActionRegistry.find makes one when the call's signature is a registered action.
     */
    public ActionMatch(ActionKey key, RegisteredAction action) {
        this.key = key;
        this.action = action;
    }
}
