package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the toolbar again from its folded border.
 */
class PanelMouseListener extends MouseAdapter {

    /**
     * The toolbar whose expanded state a click on its border sets.
     */
    final ViewToolbar owner;

    PanelMouseListener(ViewToolbar owner) {
        this.owner = owner;

    }

    @Override
    public void mouseClicked(MouseEvent e) {
        owner.setExpanded(false);
    }
}
