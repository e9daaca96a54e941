package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Applies the value of the maximum distance slider. */
class IntSliderListener implements ChangeListener {

    /** The settings dialog. */
    final SettingsDialog3 owner;

    /**
     * Instantiates a new listener for the slider.
     *
     * @param settingsDialog the settings dialog
     */
    IntSliderListener(SettingsDialog3 settingsDialog) {
        owner = settingsDialog;
    }

    /** {@inheritDoc} */
    @Override
    public void stateChanged(ChangeEvent ce) {
        owner.applyHeightChange(owner.maxDistanceSlider.getValue(), true);
    }
}
