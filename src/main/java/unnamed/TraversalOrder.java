package unnamed;

/** The order in which a tree's nodes are visited. */
public enum TraversalOrder {
    BREADTH_FIRST, DEPTH_FIRST
}
