package unnamed;

/**
 * The rows of the table of an {@link EntryListFrame}.
 */
public class EntryTableModel3 extends ObjectTableModel {
    private static final long serialVersionUID = 1L;

    public EntryTableModel3(EntryListFrame owner, Object[][] data, Object[] columnNames) {
        // ObjectTableModel holds the data and column names, with the frame as owner.
        super(owner, data, columnNames);
    }
}
