package unnamed;

/**
 * A node of a tree whose model part can be built again: it tells whether another node is of its kind, and
 * copies itself (with its children) into a renderer.
 */
public interface Refreshable {

    // nodes name these three in one of two ways; each way stands for the other

    default boolean isSameKind(Refreshable other) {
        // A node must override one method of each pair. If it overrides neither, the two call each
        // other until the stack overflows.
        return acceptsNode(other);
    }

    default boolean acceptsNode(Refreshable other) {
        return isSameKind(other);
    }

    default boolean isSameKindOther(Refreshable other) {
        return isMatchingKind(other);
    }

    default boolean isMatchingKind(Refreshable other) {
        return isSameKindOther(other);
    }

    /** A renderer of this node and its children, committed if <code>commit</code>. */
    default Renderer copy(boolean commit) {
        // The same rule applies here: override copy or buildModel.
        return buildModel(commit);
    }

    default Renderer buildModel(boolean commit) {
        return copy(commit);
    }
}
