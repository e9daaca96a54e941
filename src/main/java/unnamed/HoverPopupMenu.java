/*
 * Popup menu that, once hidden while still the combo box's current popup, clears that field and
 * refreshes the combo box's owner.
 */
package unnamed;

import javax.swing.JPopupMenu;

class HoverPopupMenu extends JPopupMenu {

    final SearchComboBox comboBox;

    HoverPopupMenu(SearchComboBox comboBox) {
        this.comboBox = comboBox;
    }

    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);

        if (!b && this == comboBox.popup) {
            comboBox.popup = null;
            SearchComboBox.getOwner(comboBox).refresh();
        }
    }
}
