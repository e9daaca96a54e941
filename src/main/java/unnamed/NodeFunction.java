package unnamed;

import java.util.List;
import java.util.function.BiConsumer;

/** A registered action a script calls: the call becomes an action node, run on each element the script runs on. */
public class NodeFunction implements Signature {

    private final String name;
    private final int argumentCount;
    private final BiConsumer<Element3, List<Value>> action;

    public NodeFunction(String name, int argumentCount, BiConsumer<Element3, List<Value>> action) {
        this.name = name;
        this.argumentCount = argumentCount;
        this.action = action;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getArgumentCount() {
        return argumentCount;
    }

    @Override
    public String toString() {
        // Prints as its bare name, without arguments.
        return name;
    }

    /** Runs the action on <code>element</code> with the arguments evaluated on it. */
    public void run(Element3 element, List<Value> arguments) {
        // The arguments are passed on as given; their number is not checked against argumentCount
        // here.
        action.accept(element, arguments);
    }
}
