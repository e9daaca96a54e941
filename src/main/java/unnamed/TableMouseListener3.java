package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

/** A right click on a database panel's row removes that record from its node, once confirmed. */
class TableMouseListener3 extends MouseAdapter {
    final DatabaseSettingsPanel panel;

    TableMouseListener3(DatabaseSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        int row = panel.table.rowAtPoint(e.getPoint());
        if (e.getButton() != MouseEvent.BUTTON3 || row < 0
                || JOptionPane.showConfirmDialog(panel, panel.tableModel.getValueAt(row, 1), "",
                        JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        panel.ledger.getRecords().remove(row);
        panel.tableModel.removeRow(row);
    }
}
