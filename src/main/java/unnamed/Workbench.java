package unnamed;

/**
 * The program's editors, one of them active.
 */
public class Workbench {

    /** An editor: the view it shows now. */
    public static class Editor {
        private DocumentView currentView;

        public DocumentView getCurrentView() {
            return currentView;
        }
    }

    /** The open editors and the active one. */
    public static class Editors {
        /**
         * The active editor is set at construction and is never replaced.
         */
        private final Editor active = new Editor();

        public Editor getActive() {
            return active;
        }
    }

    /**
     * Made once, when the class loads; every getInstance call returns this one instance and its
     * single Editors.
     */
    private static final Workbench instance = new Workbench();
    private final Editors editors = new Editors();

    public static Workbench getInstance() {
        return instance;
    }

    public Editors getEditors() {
        return editors;
    }
}
