package unnamed;

/**
 * The default settings window of a database panel: a project frame over the same node whose details show the name
 * row where its flags ask for the name (the frame has no rows for the other flags: type, label, mode, resolver,
 * source).
 */
public class SettingsDialog4 extends ProjectFrame {
    private static final long serialVersionUID = 1L;

    final DatabaseSettingsPanel owner;
    final boolean hasName;

    public SettingsDialog4(DatabaseSettingsPanel owner, String title, MainWindow4 context, Account2 ledger, boolean hasName,
            boolean hasType, boolean hasLabel, boolean hasMode, boolean hasResolver, boolean hasSource) {
        // The other flags are accepted but not kept; only hasName changes this frame.
        super(title, context, ledger);
        this.owner = owner;
        this.hasName = hasName;
    }

    /** The name row only when the name is asked for. */
    @Override
    protected void buildDetailsPanel() {
        // Without the name the frame gets no details panel at all.
        if (hasName) {
            super.buildDetailsPanel();
        }
    }
}
