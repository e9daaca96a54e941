package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Opens the context menu of the item list of an {@link ItemListDialog2}. */
class ItemMouseListener extends MouseAdapter {

    final ItemListDialog2 owner;

    ItemMouseListener(ItemListDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            owner.showContextMenu(e);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Some platforms trigger popups on press and others on release, so both are checked.
        mousePressed(e);
    }
}
