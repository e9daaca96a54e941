package unnamed;

import java.awt.event.ActionEvent;

/**
 * An action event fired by the program itself rather than by a control: it names, beside its source, the
 * one that fires it.
 */
public class CommandEvent extends ActionEvent {

    /**
     * The invoker is transient, so it is not written when the event is serialized and is null
     * after reading.
     */
    private final transient Object invoker;

    public CommandEvent(Object source, Object invoker, int id, String command) {
        super(source, id, command);
        this.invoker = invoker;
    }

    @Override
    public String paramString() {
        // This adds the invoker to the event's text, for example ",invoker=null" when there is
        // none.
        return super.paramString() + ",invoker=" + invoker;
    }
}
