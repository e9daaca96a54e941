package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A listener that pushes the settings to the model.
 */
class FirstRefreshListener implements ChangeListener {

    /** The Settings dialog. */
    final SettingsDialog3 owner;

    /**
     * Instantiates a new listener.
     *
     * @param settingsDialog the SettingsDialog
     */
    FirstRefreshListener(SettingsDialog3 settingsDialog) {
        owner = settingsDialog;
    }

    /** {@inheritDoc} */
    @Override
    public void stateChanged(ChangeEvent ce) {
        owner.pushSettings();
    }
}
