package unnamed;

import bibliothek.gui.DockStation;
import bibliothek.gui.dock.DefaultDockable;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.util.Path;

import java.awt.Component;

/**
 * A dockable panel of the program: it belongs to the application, is placed at a path of the dock, and
 * shows the application's viewer. Closing it takes it out of its station; showing it puts it in front.
 */
public class BaseDockable extends DefaultDockable {

    private final AppContext5 application;
    private final Path path;
    private final ViewDockable.Context app;

    public BaseDockable(AppContext5 application, Path path) {
        this.application = application;
        this.path = path;
        // Made once, here, for the same application.
        this.app = new ViewDockable.Context(application);
    }

    /** The viewer of the application this panel shows. */
    public ViewDockable.Context getApp() {
        return app;
    }

    public AppContext5 getApplication() {
        return application;
    }

    /** Where the panel is placed in the dock. */
    public Path getPath() {
        return path;
    }

    /** Lays out the panel's parts; the panel itself has none. */
    protected void initComponents() {
    }

    /** The source of the actions shown in the panel's title. */
    protected DefaultDockActionSource createActionSource() {
        return new DefaultDockActionSource();
    }

    /** The file the panel's settings are kept in; null for none. */
    protected java.nio.file.Path getSettingsPath() {
        return null;
    }

    /** The component showing what the panel is for. */
    public Component getViewComponent() {
        // The content pane of the dockable.
        return getContentPane();
    }

    /** Takes the panel out of its station. */
    public void close() {
        // A panel in no station is left as it is.
        DockStation parent = getDockParent();
        if (parent != null) {
            parent.drag(this);
        }
    }

    /** Puts the panel in front in its station. */
    public void show() {
        // Nothing happens while the panel is in no station.
        DockStation parent = getDockParent();
        if (parent != null) {
            parent.setFrontDockable(this);
        }
    }
}
