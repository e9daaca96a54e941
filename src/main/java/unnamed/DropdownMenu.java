/*
 * Popup menu that, when hidden while still its owner's current popup, clears that owner's popup
 * field.
 */
package unnamed;

import javax.swing.JPopupMenu;

class DropdownMenu extends JPopupMenu {
    final Constants owner;

    DropdownMenu(Constants tt) {
        this.owner = tt;
    }
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);

        if (!visible && this == owner.popup) {
            owner.popup = null;
        }
    }
}
