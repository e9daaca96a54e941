package unnamed;

/** What dragging a selected item does to it. */
public enum TransformMode {
    /** Dragging selects; it moves nothing. */
    DEFAULT,
    /** Dragging moves the item. */
    TRANSLATE,
    /** Dragging turns the item. */
    ROTATE
}
