package unnamed;

/** Listens to the nodes of a tree: told when a node is attached (changed) and when it is loaded anew. */
public interface NodeListener {

    /**
     * attach and detach are empty by default, like every hook here. New hooks with default bodies
     * therefore leave existing listeners compiling unchanged.
     */
    default void attach(NodeEvent event) {
    }

    default void detach(NodeEvent event) {
    }

    // what happened to a node; a listener overrides the hooks it follows
    default void nodeContentChanged(NodeEvent event) {
    }

    default void nodeGeometryChanged(NodeEvent event) {
    }

    default void nodeStyleChanged(NodeEvent event) {
    }

    default void nodeRenamed(NodeEvent event) {
    }

    default void nodeReloaded(NodeEvent event) {
    }

    default void nodeCreated(NodeEvent event) {
    }

    default void nodeAdded(NodeEvent event) {
    }

    default void nodeMoved(NodeEvent event) {
    }

    default void nodeLocked(NodeEvent event) {
    }

    default void nodeCollapsed(NodeEvent event) {
    }

    default void nodeUnlocked(NodeEvent event) {
    }

    default void nodeShown(NodeEvent event) {
    }

    default void nodeHidden(NodeEvent event) {
    }

    default void nodeRemoved(NodeEvent event) {
    }

    default void nodeSelected(NodeEvent event) {
    }

    default void nodeDeselected(NodeEvent event) {
    }

    default void nodeOpened(NodeEvent event) {
    }

    default void nodeClosed(NodeEvent event) {
    }

    default void nodeSaved(NodeEvent event) {
    }

    default void nodeExpanded(NodeEvent event) {
    }
}
