/*
 * Serves one of two uses, chosen by constructor: with the project dialog, a double click confirms
 * when something is selected; with a table, a popup trigger shows the row's context menu. Each
 * constructor leaves the other field null, and each handler does nothing when its field is null.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * Opens the project double-clicked in the project dialog's list; on a table with a context menu, shows the
 * menu of the row clicked.
 */
class TableMouseListener extends MouseAdapter {

    final ProjectOpenDialog owner;
    private final JTable table;

    TableMouseListener(ProjectOpenDialog owner) {
        this.owner = owner;
        this.table = null;
    }

    TableMouseListener(JTable table) {
        this.owner = null;
        this.table = table;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (owner != null && e.getClickCount() == 2 && owner.getSelection() != null) {
            owner.confirm();
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Checked on both press and release because platforms differ on which of the two is the
        // popup trigger.
        showMenu(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showMenu(e);
    }

    private void showMenu(MouseEvent e) {
        if (table == null || !e.isPopupTrigger()) {
            return;
        }
        int row = table.rowAtPoint(e.getPoint());
        // rowAtPoint gives -1 when the click is below the last row.
        if (row < 0) {
            return;
        }
        // Selects the clicked row first, so the table's selection is that row when the menu is
        // built.
        table.setRowSelectionInterval(row, row);
        JPopupMenu menu = TableContextMenu.buildContextMenu(new JPopupMenu(), table);
        // An empty menu is not shown.
        if (menu.getComponentCount() > 0) {
            menu.show(table, e.getX(), e.getY());
        }
    }
}
