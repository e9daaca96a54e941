package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Brings the toolbar's buttons up to date when one is clicked.
 */
class ViewRefreshListener extends MouseAdapter {

    final ViewToolbar owner;

    ViewRefreshListener(ViewToolbar owner) {
        this.owner = owner;

    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Every click on any button refreshes all the toolbar's buttons.
        owner.refreshButtons();
    }
}
