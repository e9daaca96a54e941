package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Shows the current licence state each time the licence dialog appears. */
class LicenseDialogComponentListener extends ComponentAdapter {

    final LicenseDialog owner;

    LicenseDialogComponentListener(LicenseDialog owner) {
        this.owner = owner;
    }

    /**
     * Refreshes on every showing, not only the first, so changes made in between appear.
     */
    @Override
    public void componentShown(ComponentEvent e) {
        owner.refreshView();
    }
}
