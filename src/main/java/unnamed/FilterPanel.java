package unnamed;

/** The filter window of a database panel: a project frame over the same node, opened from the panel. */
public class FilterPanel extends ProjectFrame {
    private static final long serialVersionUID = 1L;

    /**
     * The panel this window was opened from. The ledger node goes to the frame as it is.
     */
    final DatabaseSettingsPanel owner;

    public FilterPanel(DatabaseSettingsPanel owner, String title, MainWindow4 context, Account2 ledger) {
        super(title, context, ledger);
        this.owner = owner;
    }
}
