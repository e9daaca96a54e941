package unnamed;

import javax.swing.JFrame;

/**
 * A window that hosts the program's dialogs: its frame, its main view, its session and its settings.
 */
public interface AppHost {

    /** The main view, refreshed when a setting such as the language changes. */
    interface View {
        void refresh();
    }

    /** The session of the host, whose pending changes are written by {@link #flush()}. */
    interface Session {
        void flush();
    }

    JFrame getFrame();

    View getMainView();

    Session getSession();

    AppContext getSettings();

    /** Same as {@link #getMainView()}. */
    default View getView() {
        return getMainView();
    }
}
