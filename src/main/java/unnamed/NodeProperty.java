package unnamed;

/** The properties of a document node that observers can follow. */
public enum NodeProperty {
    /**
     * The one followable property: where the node's image is kept.
     */
    IMAGE_PATH
}
