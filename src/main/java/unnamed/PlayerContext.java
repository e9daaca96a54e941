package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.JFrame;

/**
 * One table of a main window: the entries of the project's store that its filter takes (all when it has
 * none), the renderer that holds them for the table's model, and the table.
 */
public class PlayerContext implements AppListener {

    private final AppContext3 host;
    private final JFrame window;
    private final Predicate<Origin> filter;
    private final List<Origin> elements = new ArrayList<>();
    private Renderer renderer = new Renderer();
    private ItemTable table;

    public PlayerContext(AppContext3 host, JFrame window, Predicate<Origin> filter) {
        this.host = host;
        this.window = window;
        this.filter = filter;
    }

    /** Takes the entries of <code>store</code> that the filter takes. */
    public void setStore(Store store) {
        // Cleared in place, so a list already obtained from getElements sees the new entries.
        elements.clear();
        // A new renderer each time, so entries of a former store do not stay in it; whoever kept
        // the old renderer still holds the old entries.
        renderer = new Renderer();
        for (Origin origin : store.getEntries()) {
            // A null filter takes every entry.
            if (filter == null || filter.test(origin)) {
                elements.add(origin);
                renderer.add(origin);
            }
        }
    }

    public List<Origin> getElements() {
        // The live list, not a copy.
        return elements;
    }

    public void forEach(Consumer<Origin> action) {
        elements.forEach(action);
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public void setTable(ItemTable table) {
        this.table = table;
    }

    public ItemTable getTable() {
        return table;
    }

    public AppContext3 getHost() {
        return host;
    }

    public JFrame getWindow() {
        return window;
    }

    /** Takes the entries of the project opened. */
    @Override
    public void projectOpened(Project project) {
        setStore(project.getStore());
    }
}
