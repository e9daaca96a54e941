package unnamed;

/** What a scene node stands for: an item or an entry of items. */
public interface LinkedItem {
    /**
     * The text that describes the item or entry of the node.
     */
    String getDescription();
}
