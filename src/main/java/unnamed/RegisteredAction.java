package unnamed;

import java.util.List;
import java.util.function.BiConsumer;

/** An action registered for scripts and property panels: its name, the label its row shows, what it does. */
public class RegisteredAction extends NodeFunction implements Column {

    private final Messages label;

    public RegisteredAction(String name, Messages label, int argumentCount, BiConsumer<Element3, List<Value>> action) {
        super(name, argumentCount, action);
        this.label = label;
    }

    public Messages label() {
        return label;
    }

    /**
     * Column is also implemented by enums; here name() gives the action's registered name.
     */
    public String name() {
        return getName();
    }
}
