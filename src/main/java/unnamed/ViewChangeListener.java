/*
 * Change listener that reacts to any state change by asking its SettingsDialog3 owner to
 * pushSettings. It takes nothing from the event.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ViewChangeListener implements ChangeListener {

    final SettingsDialog3 owner;

    ViewChangeListener(SettingsDialog3 owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        owner.pushSettings();
    }
}
