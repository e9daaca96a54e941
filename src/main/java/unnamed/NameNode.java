package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a name graph: a named binding, its child nodes, and the nodes whose names are near its own.
 */
public class NameNode {

    private NodeGraph graph;
    private final Binding binding;
    private String name;
    private final List<NameNode> children = new ArrayList<>();
    private final List<NameNode> links = new ArrayList<>();

    public NameNode(NodeGraph graph, Binding binding) {
        this.graph = graph;
        this.binding = binding;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setGraph(NodeGraph graph) {
        this.graph = graph;
    }

    public void addChild(NameNode child) {
        children.add(child);
    }

    /** This node's descendants, depth first. */
    public ArrayList<NameNode> collectNodes() {
        ArrayList<NameNode> nodes = new ArrayList<>();
        for (NameNode child : children) {
            nodes.add(child);
            // Each child comes before its own descendants. The children must form a tree, or this
            // recursion never ends.
            nodes.addAll(child.collectNodes());
        }
        return nodes;
    }

    /** The binding's new name when it was renamed since the node took it, else <code>null</code>. */
    public String getPendingChange() {
        // A node without a binding never has a pending change. A node whose name is still null
        // counts as renamed.
        if (binding == null || binding.getName().equals(name)) {
            return null;
        }
        return binding.getName();
    }

    /** Takes the binding's new name, and forgets the links of the old one. */
    public void update() {
        String pending = getPendingChange();
        if (pending != null) {
            name = pending;
            // The links were found by the old name's nearness, so they go with it.
            links.clear();
        }
    }

    /** Whether the names differ by at most <code>threshold</code> edits (insertions, deletions, changes). */
    public boolean isNear(NameNode other, double threshold) {
        String a = name, b = other.name;
        // Edit distance kept in one row: row[j] is the distance from a's first i characters to b's
        // first j. Both names must be set.
        int[] row = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            row[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            // diagonal holds the previous row's row[j - 1] before that is overwritten.
            int diagonal = row[0];
            row[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int above = row[j];
                row[j] = Math.min(Math.min(row[j] + 1, row[j - 1] + 1),
                        diagonal + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
                diagonal = above;
            }
        }
        // For example, "cat" and "cart" are one insertion apart, so they are near for a threshold
        // of 1.
        return row[b.length()] <= threshold;
    }

    public void link(NameNode other) {
        // Links hold no duplicates.
        if (!links.contains(other)) {
            links.add(other);
        }
    }

    public List<NameNode> getLinks() {
        return links;
    }
}
