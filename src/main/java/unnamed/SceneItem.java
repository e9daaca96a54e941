package unnamed;

/**
 * An item a fit makes in the scene.
 */
public interface SceneItem {

    /** Finishes making the item: its geometry is brought up to date. */
    void finish();

    /** Sets the item's text (its name). */
    void setText(String text, boolean notify);

    /** The document the item is in: its project. */
    Project getDocument();

    /** Whether the point lies inside the item. */
    boolean contains(double x, double y, double z);

    /** The signed distance of the point to the item's surface, negative inside. */
    double distanceTo(double x, double y, double z);
}
