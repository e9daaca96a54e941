package unnamed;

import java.util.EventObject;

/** Tells of a change of a tree node; <code>detail</code> says more where given. */
public class NodeEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final Object detail;

    public NodeEvent(TreeNode node, Object detail) {
        super(node);
        this.detail = detail;
    }

    public TreeNode getNode() {
        // The cast holds because the constructor accepts only a TreeNode as the source.
        return (TreeNode) getSource();
    }

    public Object getDetail() {
        return detail;
    }

    /** The document the change concerns (the detail). */
    public Object getSubject() {
        // The same object as getDetail.
        return detail;
    }
}
