package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A change listener that updates the tab icons while the dialog is visible. */
class VisibilityChangeListener implements ChangeListener {

    /** The Settings dialog. */
    final SettingsDialog2 owner;

    /**
     * A change listener that updates the tab icons while the dialog is visible.
     *
     * @param dialog the SettingsDialog
     */
    VisibilityChangeListener(SettingsDialog2 dialog) {
        owner = dialog;
    }

    /** {@inheritDoc} */
    @Override
    public void stateChanged(ChangeEvent e) {
        if (owner.isVisible()) {
            owner.updateTabIcons();
        }
    }

}
