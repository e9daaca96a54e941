package unnamed;

/** Shows the help of the main window's current tab: what it holds, as {@link InfoAction} shows it. */
class HelpAction extends InfoAction {
    private static final long serialVersionUID = 1L;

    HelpAction(MainWindow4 window, String name, MainWindow4 target) {
        // Shows what InfoAction shows for window. Nothing is added here.
        super(window, name);
    }
}
