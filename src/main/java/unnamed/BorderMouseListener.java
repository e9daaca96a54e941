package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the toolbar again from the button of its folded border.
 */
class BorderMouseListener extends MouseAdapter {

    final ViewToolbar owner;

    BorderMouseListener(ViewToolbar owner) {
        this.owner = owner;

    }

    /**
     * Acts on any click, whatever the mouse button or click count.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        owner.setExpanded(false);
    }
}
