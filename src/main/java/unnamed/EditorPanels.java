package unnamed;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Makes the panel that shows an item beside the item lists. */
public final class EditorPanels {

    private EditorPanels() {
    }

    /** A panel showing <code>item</code>: its name where it has one. */
    public static JComponent createEditor(ColumnFactory item) {
        JPanel panel = new JPanel();
        // Items that are not file formats show their toString, and a null item shows "null".
        panel.add(new JLabel(item instanceof FileFormat ? ((FileFormat) item).getName() : String.valueOf(item)));
        return panel;
    }
}
