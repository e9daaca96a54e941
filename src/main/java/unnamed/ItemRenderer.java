/*
 * Draws list entries in the default list-cell style, showing a FileFormat by its name and any
 * other value as it is.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Shows an item group of a chooser by its name. */
public class ItemRenderer extends DefaultListCellRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // Only the text shown changes; the list's own entry stays the FileFormat object.
        Object shown = value instanceof FileFormat ? ((FileFormat) value).getName() : value;
        return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
    }
}
