package unnamed;

/**
 * A view that the application tells to draw again.
 */
public interface ViewListener {

    /**
     * Called to make the view draw again; it carries no details of the change.
     */
    void viewChanged();
}
