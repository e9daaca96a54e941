package unnamed;

import java.util.function.Function;

/**
 * A filter expression: a condition, linked to the next group by a connective. The chain is
 * evaluated from its first group on, left to right.
 */
public class Group {

    private final Condition condition;
    private Group next;
    private Connective connective;

    public Group(Condition condition) {
        this.condition = condition;
    }

    /** Links <code>group</code> after this one, joined by <code>connective</code>. */
    public void link(Group group, Connective connective) {
        this.next = group;
        this.connective = connective;
    }

    public boolean matches(Function<String, String> values) {
        boolean result = condition.matches(values);
        for (Group group = this; group.next != null; group = group.next) {
            boolean following = group.next.condition.matches(values);
            result = group.connective == Connective.L_AND ? result && following : result || following;
        }
        return result;
    }
}
