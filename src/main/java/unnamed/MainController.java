package unnamed;

/** The program's controller as its item windows see it: it routes the keys to them and adds projects. */
public class MainController {

    /**
     * Made once when the class loads; every caller shares this controller.
     */
    private static final MainController instance = new MainController();

    public static MainController getInstance() {
        return instance;
    }

    public void addKeyHandler(KeyHandler handler) {
        AppContext3.getKeyRouter().addHandler(handler);
    }

    public void removeKeyHandler(KeyHandler handler) {
        AppContext3.getKeyRouter().removeHandler(handler);
    }

    /** Adds the entry that <code>source</code> writes to to the program's items. */
    public void addProject(DataSource source) {
        // Only the entry the source writes to is added, not the source.
        App2.getInstance().addItem(source.getTarget());
    }
}
