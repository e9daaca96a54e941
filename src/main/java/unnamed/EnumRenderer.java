package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/** Shows a unit in a list or combo box by its name in the chosen language. */
class EnumRenderer implements ListCellRenderer<Choice> {

    /**
     * One renderer is reused for every cell; each call restyles it for that cell.
     */
    private final DefaultListCellRenderer renderer = new DefaultListCellRenderer();

    @Override
    public Component getListCellRendererComponent(JList<? extends Choice> list, Choice value, int index,
            boolean isSelected, boolean cellHasFocus) {
        // A null value, such as a combo box with no selection, shows as empty text instead of
        // failing on name().
        String text = value == null ? "" : Translator.translate(value.name());
        return renderer.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
    }
}
