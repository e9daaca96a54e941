package unnamed;

import java.nio.file.Path;

import javax.swing.JTable;

/**
 * The project as the views built over it see it: its entries (as a renderer's parts), the paths its keys
 * name, and the tables that show it. By default it is the open project.
 */
public interface ProjectContext {

    /** The entries shown: the open project's. */
    default Renderer getRenderer() {
        Renderer renderer = new Renderer();
        // Built anew on each call from whatever project is open at that moment.
        App2.getProject().getStore().getEntries().forEach(renderer::add);
        return renderer;
    }

    /** The path of the entry keyed <code>key</code>: in the open project's folder. */
    default Path resolve(String key) {
        // Path.resolve returns an absolute key unchanged, so it can point outside the project
        // folder.
        return App2.getProject().getDir().resolve(key);
    }

    /** Registers a table that shows the entries. */
    default void register(JTable table) {
        App2.getInstance().register(table);
    }
}
