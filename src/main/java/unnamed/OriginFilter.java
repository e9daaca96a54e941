package unnamed;

import javax.swing.RowFilter;

/**
 * Leaves the files that were deleted out of the shared files table.
 */
public class OriginFilter extends RowFilter<SubscriptionTableModel, Object> {

    private final FileTable table;

    public OriginFilter(FileTable table) {
        this.table = table;
    }

    @Override
    public boolean include(Entry<? extends SubscriptionTableModel, ? extends Object> row) {
        // The row identifier is cast to Integer and used as the index into the table's entries.
        return table.getEntry((Integer) row.getIdentifier()).getStatus() != FileStatus.DELETED;
    }
}
