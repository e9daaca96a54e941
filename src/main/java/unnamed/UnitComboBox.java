package unnamed;

import javax.swing.JComboBox;

/**
 * A combo box that offers the units of length, or the entries of a list kept in the program's settings.
 */
public class UnitComboBox extends JComboBox<Object> {

    private static final long serialVersionUID = 1L;

    public UnitComboBox() {
        for (LengthUnit unit : LengthUnit.values()) {
            addItem(unit.name());
        }
    }

    /** Offers the entries of the comma separated list the settings keep under <code>key</code>, if they keep one. */
    public void loadEntries(String key) {
        String list = AppSettings.getInstance().getString(key, null);
        if (list != null) {
            removeAllItems();
            for (String entry : list.split(",")) {
                addItem(entry.trim());
            }
        }
    }

    /** The text of the chosen entry. */
    public String getSelectedEntry() {
        return String.valueOf(getSelectedItem());
    }
}
