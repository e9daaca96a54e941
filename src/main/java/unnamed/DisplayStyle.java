package unnamed;

/**
 * How a view draws its items' edges.
 */
public enum DisplayStyle {
    /**
     * There are only two styles, so code that switches on them must cover both.
     */
    ESON, ESOFF
}
