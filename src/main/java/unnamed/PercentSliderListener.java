package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Changes the density with the slider. */
class PercentSliderListener implements ChangeListener {

    /** The settings dialog. */
    final SettingsDialog3 owner;

    /**
     * Instantiates a new listener for the slider.
     *
     * @param settingsDialog the settings dialog
     */
    PercentSliderListener(SettingsDialog3 settingsDialog) {
        owner = settingsDialog;
    }

    /** {@inheritDoc} */
    @Override
    public void stateChanged(ChangeEvent ce) {
        double newValue;
        newValue = owner.rangeSlider.getValue() / 100.0;
        owner.applyDensityChange(newValue, true);
    }
}
