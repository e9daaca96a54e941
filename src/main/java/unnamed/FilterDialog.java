package unnamed;

/** The filter window of a scene node: a project frame over the node, its sections built. */
public class FilterDialog extends ProjectFrame {
    private static final long serialVersionUID = 1L;

    public FilterDialog(String title, MainWindow4 window, Account2 node) {
        super(title, window, node);
        // Runs after the ProjectFrame constructor, so the frame's parts exist when the sections
        // are built.
        buildWindow();
    }
}
