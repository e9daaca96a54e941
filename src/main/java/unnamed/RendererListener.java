package unnamed;

/**
 * The part of a renderer that stands for one tree node.
 */
public class RendererListener {

    /**
     * Fixed at construction; the node is never replaced.
     */
    private final TreeNode2 node;

    public RendererListener(TreeNode2 node) {
        this.node = node;
    }

    public TreeNode2 getNode() {
        return node;
    }
}
