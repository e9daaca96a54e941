/*
 * Renders list cells as one centered text field showing an EntryRef's label and, when bordered, a
 * matte border in the entry's color. The same panel is returned for every cell, so a value of
 * another type leaves the text and border from the previous EntryRef in place.
 */
package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

class ItemCellRenderer extends JPanel implements ListCellRenderer {

    private static final long serialVersionUID = 1L;

    private JTextField textField;
    private boolean bordered;
    final ItemSource owner;

    public ItemCellRenderer(ItemSource owner, boolean bordered) {
        this.owner = owner;
        this.bordered = bordered;
        this.textField = new JTextField();
        this.textField.setHorizontalAlignment(SwingConstants.CENTER);

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(textField);
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        if (value instanceof EntryRef entryRef) {
            if (bordered) {
                // Selection widens the side borders from 2 to 10 px; top and bottom stay at 2 px.
                int left = isSelected ? 10 : 2;
                int right = left;
                int bottom = 2;
                int top = 2;
                textField.setBorder(
                        BorderFactory.createMatteBorder(top, left, bottom, right, entryRef.getColor()));
            }
            textField.setText(entryRef.getLabel());
        }
        return this;
    }

}
