package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Applies the value of the minimum distance slider. */
class SecondSliderListener implements ChangeListener {

    /** The settings dialog. */
    final SettingsDialog3 owner;

    /**
     * Instantiates a new listener for the slider.
     *
     * @param settingsDialog the settings dialog
     */
    SecondSliderListener(SettingsDialog3 settingsDialog) {
        owner = settingsDialog;
    }

    /** {@inheritDoc} */
    @Override
    public void stateChanged(ChangeEvent ce) {
        owner.applyRangeChange(owner.minDistanceSlider.getValue(), true);
    }
}
