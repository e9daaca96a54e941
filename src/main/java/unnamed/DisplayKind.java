package unnamed;

/**
 * What a view shows of an image: its colours, its grey values, or its depth.
 */
public enum DisplayKind {
    /**
     * Each value is one way of showing the same image.
     */
    COLOR, GRAY, DEPTH
}
