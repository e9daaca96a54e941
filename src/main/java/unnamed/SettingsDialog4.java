package unnamed;

/**
 * The default settings window of a database panel: a project frame over the same node whose details show the fields
 * its flags ask for (name, type, label, mode, resolver, source).
 */
public class SettingsDialog4 extends ProjectFrame {
    private static final long serialVersionUID = 1L;

    final DatabaseSettingsPanel owner;
    final boolean[] fields;

    public SettingsDialog4(DatabaseSettingsPanel owner, String title, MainWindow4 context, Account2 ledger, boolean hasName,
            boolean hasType, boolean hasLabel, boolean hasMode, boolean hasResolver, boolean hasSource) {
        super(title, context, ledger);
        this.owner = owner;
        this.fields = new boolean[] {hasName, hasType, hasLabel, hasMode, hasResolver, hasSource};
    }

    /** The name row only when the name is asked for. */
    @Override
    protected void buildDetailsPanel() {
        if (fields[0]) {
            super.buildDetailsPanel();
        }
    }
}
