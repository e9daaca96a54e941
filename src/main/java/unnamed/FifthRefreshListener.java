package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A listener that pushes the settings of the settings dialog to the model
 * when values are changed.
 */
class FifthRefreshListener implements ChangeListener {

    /** The Settings dialog. */
    final SettingsDialog3 owner;

    /**
     * Instantiates a new listener for the {@link SettingsDialog3}.
     *
     * @param settingsDialog the SettingsDialog
     */
    FifthRefreshListener(SettingsDialog3 settingsDialog) {
        owner = settingsDialog;
    }

    /** {@inheritDoc}. */
    @Override
    public void stateChanged(ChangeEvent ce) {
        owner.pushSettings();
    }
}
