package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

/** A right click on a project frame's row removes that time entry from its node, once confirmed. */
class TableMouseListener2 extends MouseAdapter {
    final ProjectFrame frame;

    TableMouseListener2(ProjectFrame frame) {
        this.frame = frame;
    }

    /** The node's list that the table's rows stand for: its time entries. */
    java.util.List<?> rows() {
        return frame.ledger.getEntries();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        int row = frame.table.rowAtPoint(e.getPoint());
        // Goes on only for a right click on a row that the user confirms with Yes. The dialog
        // shows column 1 of that row.
        if (e.getButton() != MouseEvent.BUTTON3 || row < 0
                || JOptionPane.showConfirmDialog(frame, frame.tableModel.getValueAt(row, 1), "",
                        JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        // The node's list and the table model lose the same index, which keeps them in step.
        rows().remove(row);
        frame.tableModel.removeRow(row);
    }
}
