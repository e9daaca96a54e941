package unnamed;

import java.util.List;

/** Shows the history of the open files in a file panel. */
public class HistoryHandler implements DockableBase2.Handler {

    private final History history;

    public HistoryHandler(History history, Object host) {
        this.history = history;
    }

    @Override
    public void describe(List<String> lines) {
        // Appended after the lines already there, in the service's order.
        lines.addAll(history.getEntries());
    }
}
