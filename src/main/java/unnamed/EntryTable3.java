package unnamed;

import javax.swing.table.TableModel;

/**
 * The table of an {@link EntryListFrame}.
 */
public class EntryTable3 extends ResultTable {
    private static final long serialVersionUID = 1L;

    public EntryTable3(EntryListFrame owner, TableModel model) {
        // ResultTable keeps the owner and the model; this class adds nothing of its own.
        super(owner, model);
    }
}
