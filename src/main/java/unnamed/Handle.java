package unnamed;

/** A handle a view shows on a shape for the user to drag: one of its points, or the whole shape. */
public enum Handle {
    /**
     * HandleTypes.DEFAULT lists these in this order.
     */
    POINT, SHAPE
}
