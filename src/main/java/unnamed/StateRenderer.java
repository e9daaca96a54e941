/*
 * Colours a cell's text by the FileStatus value it shows; a selected cell keeps the selection
 * colours set by the default renderer.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a shared file's state: new and outdated files in blue, deleted files and errors in red.
 */
public class StateRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused,
            int row, int column) {
        Component c = super.getTableCellRendererComponent(table, value, selected, focused, row, column);
        if (!selected) {
            boolean pending = value == FileStatus.NEW || value == FileStatus.OUTDATED;
            boolean bad = value == FileStatus.DELETED || value == FileStatus.ERROR;
            // Other values get the table's foreground back; this reset is needed because the
            // renderer reuses itself for every cell, and a blue or red set here would otherwise
            // carry over to later cells.
            c.setForeground(pending ? Color.BLUE : bad ? Color.RED : table.getForeground());
        }
        return c;
    }
}
