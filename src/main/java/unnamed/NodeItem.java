package unnamed;

/** The part of a renderer that stands for one tree node. */
public class NodeItem {

    private final TreeNode node;

    public NodeItem(TreeNode node) {
        this.node = node;
    }

    public TreeNode getNode() {
        return node;
    }

    @Override
    public String toString() {
        // The item's text is the tree node's label, so the node must not be null.
        return node.getLabel();
    }
}
