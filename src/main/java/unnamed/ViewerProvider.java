package unnamed;

/** Shows a viewer, and hears of its changes. */
public interface ViewerProvider {

    /** The viewer shown; null for none. */
    ViewerPanel getViewer();

    /** Takes a change of the viewer. */
    void onViewEvent(ViewEvent event);
}
