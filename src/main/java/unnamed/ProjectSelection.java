package unnamed;

/** A row of a project list and the node it shows; row -1 and no node for none. */
public class ProjectSelection {

    /**
     * Both values are fixed at construction, so a new selection needs a new object.
     */
    private final int row;
    private final TreeNode node;

    public ProjectSelection(int row, TreeNode node) {
        this.row = row;
        this.node = node;
    }

    public int getRow() {
        return row;
    }

    public TreeNode getNode() {
        return node;
    }
}
