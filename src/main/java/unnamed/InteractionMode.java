package unnamed;

/** What the mouse does in a view: select, or pan and zoom. */
public enum InteractionMode {
    /**
     * DEFAULT is for selecting.
     */
    DEFAULT, PAN, ZOOM
}
