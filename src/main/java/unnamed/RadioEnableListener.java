package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The first mode of a database panel: the selection choice is off. */
class RadioEnableListener implements ActionListener {
    final DatabaseSettingsPanel panel;

    RadioEnableListener(DatabaseSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Both controls go off together; RadioToggleListener turns the same two on again.
        panel.selectCombo.setEnabled(false);
        panel.sendButton.setEnabled(false);
    }
}
