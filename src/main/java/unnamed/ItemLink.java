package unnamed;

/** A node that others can be linked to: it keeps the nodes that link to it. */
public interface ItemLink {
    /**
     * Takes a node that links to this one, to keep; unlink drops it.
     */
    void link(Account2 node);

    void unlink(Account2 node);
}
