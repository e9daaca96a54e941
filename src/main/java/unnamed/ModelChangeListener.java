/*
 * Change listener that forwards each change event to its SettingsDialog3 owner through
 * pushSettings, without looking at the event.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ModelChangeListener implements ChangeListener {
    
    final SettingsDialog3 owner;
    
    ModelChangeListener(SettingsDialog3 owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        owner.pushSettings();
    }
}
