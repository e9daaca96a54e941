package unnamed;

import java.util.List;

/** Shows the selected files in a file panel, by name. */
public class SelectionHandler implements DockableBase2.Handler {

    private final Selection selection;

    /**
     * host is not kept.
     */
    public SelectionHandler(Selection selection, Object host) {
        this.selection = selection;
    }

    @Override
    public void describe(List<String> lines) {
        // One line per selected file, in the selection's order; none when nothing is selected.
        for (java.io.File file : selection.getFiles()) {
            lines.add(file.getName());
        }
    }
}
