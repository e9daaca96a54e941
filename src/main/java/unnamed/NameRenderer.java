/*
 * Renders a table cell with the default look, then sets the cell value's text as its tooltip so
 * the full name can be read on hover.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a file name, with the full name as its tooltip.
 */
public class NameRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused,
            int row, int column) {
        super.getTableCellRendererComponent(table, value, selected, focused, row, column);
        // A null value clears the tooltip, because this one component is reused for every cell and
        // would otherwise keep an earlier row's text.
        setToolTipText(value == null ? null : value.toString());
        return this;
    }
}
