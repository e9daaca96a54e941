package unnamed;

import java.util.List;
import java.util.Map;

/**
 * The entries of a project's data, as the data window's table shows them: told of each result of the
 * commands run over a folder, it takes an entry for each.
 */
public class DataTree extends PlayerContext implements Commands.ResultHandler {

    private boolean active;
    private SelectionListener3 selectionListener;

    public DataTree(AppContext3 host) {
        super(host, null, null);
    }

    /** Whether the tree takes part in the program's work (it is shown). */
    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void setSelectionListener(SelectionListener3 listener) {
        selectionListener = listener;
    }

    /** Takes an entry for each result (named by it), its detail as the entry's text. */
    @Override
    public void update(List<String> results, Map<String, String> details, Properties2 options) {
        for (String result : results) {
            // A result with no detail gets null as its text, since Map.get returns null for a
            // missing key.
            Origin entry = new Origin("result", "result", result, details.get(result));
            // The entry goes both to the element list and to the renderer, so it is held and
            // drawn.
            getElements().add(entry);
            getRenderer().add(entry);
        }
    }
}
