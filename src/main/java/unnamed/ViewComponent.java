package unnamed;

/** A view that the application draws again when its model changes. */
public interface ViewComponent {

    /**
     * Called whenever the model changes; draws the view again from it.
     */
    void refreshView();
}
