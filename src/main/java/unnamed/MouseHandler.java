package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A right click on an entry picker's row takes that entry out of the picked ones. */
class MouseHandler extends MouseAdapter {
    final EntryPickerFrame frame;

    MouseHandler(EntryPickerFrame frame) {
        this.frame = frame;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // rowAtPoint gives -1 below the last row, so only a right click on an actual row removes
        // anything.
        int row = frame.table.rowAtPoint(e.getPoint());
        if (e.getButton() != MouseEvent.BUTTON3 || row < 0) {
            return;
        }
        // Both are removed at the same index so that the picked entries stay in step with the
        // table's rows.
        frame.selected.remove(row);
        frame.tableModel.removeRow(row);
    }
}
