package unnamed;

/**
 * Keeps the data of the nodes of a tree, by node name.
 */
public interface NodeOwner {

    /**
     * Each name gives one node's data. What an unknown name gives is up to the implementation.
     */
    NodeData getNode(String name);
}
