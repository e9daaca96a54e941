package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The other mode of a database panel: the selection choice and its filter window are on. */
class RadioToggleListener implements ActionListener {
    final DatabaseSettingsPanel panel;

    RadioToggleListener(DatabaseSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Turns on exactly what RadioEnableListener turns off.
        panel.selectCombo.setEnabled(true);
        panel.sendButton.setEnabled(true);
    }
}
