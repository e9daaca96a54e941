package unnamed;

/**
 * What a colour marks in a view.
 */
public enum ColorRole {
    SELECTED_VERTEX,
    UNSELECTED
}
