package unnamed;

/**
 * The named properties of a node as its owner keeps them; a property may hold further node data.
 */
public class NodeData extends Properties2 {

    /**
     * A fixed id, so serialized forms don't rely on a computed one.
     */
    private static final long serialVersionUID = 1L;
}
