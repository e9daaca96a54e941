package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the entry of a shared file that the user double-clicks in the table.
 */
public class TableMouseListener5 extends MouseAdapter {

    private final FileTable owner;

    public TableMouseListener5(FileTable owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        int row = owner.table.rowAtPoint(e.getPoint());
        // rowAtPoint gives -1 below the last row, so those clicks are ignored.
        if (e.getClickCount() == 2 && row >= 0) {
            // Converts the view row to the model row, so a sorted table opens the right entry.
            owner.resolveEntry(owner.getEntry(owner.table.convertRowIndexToModel(row)));
        }
    }
}
