package unnamed;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Consumer;

/** Carries out a view's commands with the handlers registered for them. */
public class CommandManager {

    /**
     * One handler per command; registering a command again replaces its earlier handler.
     */
    private final Map<Command, Consumer<Object>> handlers = new EnumMap<>(Command.class);

    public void register(Command command, Consumer<Object> handler) {
        handlers.put(command, handler);
    }

    /** Whether <code>command</code> can be carried out now (on <code>argument</code>): it has a handler. */
    public Object evaluate(Command command, Object argument) {
        // The argument is not looked at: a command counts as possible exactly when a handler is
        // registered for it.
        return Boolean.valueOf(handlers.containsKey(command));
    }

    public void execute(Command command, Object argument) {
        Consumer<Object> handler = handlers.get(command);
        // A command with no handler is ignored, with no error.
        if (handler != null) {
            handler.accept(argument);
        }
    }
}
