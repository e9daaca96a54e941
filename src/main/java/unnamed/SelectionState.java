package unnamed;

/**
 * How a shape or a part of it is selected, which picks the colour it shows in.
 */
public enum SelectionState {
    UNSELECTED,
    SELECTED,
    HOVERED,
    /**
     * A vertex of the shape is selected, rather than the shape as a whole.
     */
    SELECTED_VERTEX
}
