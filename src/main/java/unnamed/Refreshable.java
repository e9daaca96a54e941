package unnamed;

/**
 * A node of a tree whose model part can be built again: it tells whether another node is of its kind, and
 * copies itself (with its children) into a renderer.
 */
public interface Refreshable {

    boolean isSameKind(Refreshable other);

    boolean isSameKindOther(Refreshable other);

    /** A renderer of this node and its children, committed if <code>commit</code>. */
    Renderer copy(boolean commit);
}
