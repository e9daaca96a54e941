package unnamed;

import javax.swing.JComboBox;

/** A combo box of the entries a list names, separated by commas. */
public class UnitComboBox extends JComboBox<Object> {

    private static final long serialVersionUID = 1L;

    /** Offers the entries of <code>list</code>, a comma separated list. */
    public void loadEntries(String list) {
        removeAllItems();
        for (String entry : list.split(",")) {
            addItem(entry.trim());
        }
    }

    public Object getSelectedEntry() {
        return getSelectedItem();
    }
}
