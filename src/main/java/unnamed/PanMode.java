package unnamed;

/**
 * How dragging with the mouse pans a map view: MANUAL moves the map with the pointer, SMOOTH glides it towards the
 * pointer, the faster the farther the pointer is from where the drag began.
 */
public enum PanMode {
    /**
     * MANUAL follows the pointer exactly; SMOOTH keeps moving while the drag lasts.
     */
    MANUAL, SMOOTH
}
