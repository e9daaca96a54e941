package unnamed;

/** Listens to the nodes of a tree: told when a node is attached (changed) and when it is loaded anew. */
public interface NodeListener {

    void attach(NodeEvent event);

    void detach(NodeEvent event);
}
