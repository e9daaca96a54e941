package unnamed;

/** The buffers a view keeps for a document: its image, its mask, its thumbnail, and its pixels as a whole. */
public enum BufferKind {
    /**
     * Declaration order fixes ordinal() and the order of values().
     */
    IMAGE, MASK, THUMB, PIXELS
}
