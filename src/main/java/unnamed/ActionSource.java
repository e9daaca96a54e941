package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * A node of a script's tree: the script's root, a condition (a {@link Filter}) or a call (an {@link ActionKey}),
 * with the nodes inside it.
 */
public class ActionSource {

    private final ActionSource parent;
    private final List<ActionSource> children = new ArrayList<>();

    public ActionSource(ActionSource parent) {
        this.parent = parent;
    }

    /** The node this one lies in; null for a root. */
    public ActionSource getParent() {
        return parent;
    }

    public void addChild(ActionSource child) {
        children.add(child);
    }

    public void removeChild(ActionSource child) {
        children.remove(child);
    }

    public List<ActionSource> getChildren() {
        // The live list: changes made through it change this node.
        return children;
    }

    public void clear() {
        children.clear();
    }

    /** True if the node lets its inner nodes run on <code>element</code>: a plain node always does. */
    public boolean accepts(Element3 element) {
        return true;
    }

    /**
     * Hands each call inside this node to <code>executor</code>, in order, going into the conditions that hold for
     * <code>element</code> (an else only where the condition before it did not hold).
     *
     * @return true if a call was handed on
     */
    public boolean walk(Consumer<ActionSource> executor, Element3 element) {
        boolean ran = false;
        boolean previousHeld = false;
        // Iterates a copy, so the executor may add or remove children while walking.
        for (ActionSource child : new ArrayList<>(children)) {
            if (child instanceof Filter filter) {
                // An else holds only where the last non-else condition failed and its own
                // condition accepts. For "if A, else B" with A failing and B accepting, B's nodes
                // run.
                boolean holds = filter.connector == Connector.ELSE ? !previousHeld && filter.accepts(element)
                        : filter.accepts(element);
                // An else never resets the result it looks back to, so two elses in a row both
                // look to the same earlier condition.
                if (filter.connector != Connector.ELSE) {
                    previousHeld = holds;
                }
                if (holds) {
                    ran |= filter.walk(executor, element);
                }
            } else {
                // A plain call counts as run even when nothing inside it runs.
                executor.accept(child);
                child.walk(executor, element);
                ran = true;
            }
        }
        return ran;
    }
}
