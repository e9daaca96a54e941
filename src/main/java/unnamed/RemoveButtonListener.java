/*
 * On an action, removes the panel's selected profile from its combo box.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Takes a database panel's chosen profile out of its profiles. */
class RemoveButtonListener implements ActionListener {
    final DatabaseSettingsPanel panel;

    RemoveButtonListener(DatabaseSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object chosen = panel.profileCombo.getSelectedItem();
        // When nothing is selected, the action does nothing.
        if (chosen != null) {
            panel.profileCombo.removeItem(chosen);
        }
    }
}
