/*
 * Shows the dialog kept in a database settings panel whenever the listener's action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Opens a database panel's filter window. */
class ShowWindowListener implements ActionListener {
    final DatabaseSettingsPanel panel;

    ShowWindowListener(DatabaseSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Reuses the panel's existing dialog each time, so nothing is built here.
        panel.dialog.setVisible(true);
    }
}
