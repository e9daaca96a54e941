package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A call of a registered action in a script: run on each element the script runs on. */
public class ActionKey extends ActionSource {

    private final Invocation invocation;

    public ActionKey(ActionSource parent, Invocation invocation) {
        super(parent);
        this.invocation = invocation;
    }

    public static ActionSource create(ActionSource parent, Invocation invocation) {
        return new ActionKey(parent, invocation);
    }

    public Invocation getInvocation() {
        return invocation;
    }

    /** True if every condition the call lies in holds for <code>element</code>. */
    public boolean appliesTo(Element3 element) {
        // Walks from the direct parent up to the root; the first rejecting condition stops the
        // walk. With no parent, the call always applies.
        for (ActionSource s = getParent(); s != null; s = s.getParent()) {
            if (!s.accepts(element)) {
                return false;
            }
        }
        return true;
    }

    /** Runs the action on <code>element</code>, its arguments evaluated on it. */
    public void run(Element3 element) {
        // Only NodeFunction signatures run; any other signature makes this call do nothing.
        if (invocation.getSignature() instanceof NodeFunction function) {
            List<Value> arguments = new ArrayList<>();
            // Arguments are evaluated again for each element, in their given order, with
            // Defaults2.LOGGER passed to the parser.
            for (Value v : invocation.getArguments()) {
                arguments.add(TokenParser.evaluate(v, element, Defaults2.LOGGER));
            }
            function.run(element, arguments);
        }
    }
}
