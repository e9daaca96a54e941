/*
 * Passes each move of the owner dialog's grid slider to its density setting, as a fraction of the
 * slider's value.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Applies the value of the edge density slider. */
class EdgeSliderListener implements ChangeListener {

    final SettingsDialog3 owner;

    EdgeSliderListener(SettingsDialog3 owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // The value is read as hundredths: a slider at 50 gives a density of 0.5.
        owner.applyDensityChange(owner.gridSlider.getValue() / 100.0, true);
    }
}
