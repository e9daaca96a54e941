package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Adds the name typed in a database panel to its profiles. */
class AddButtonListener implements ActionListener {
    final DatabaseSettingsPanel panel;

    AddButtonListener(DatabaseSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Surrounding spaces are cut. An empty or repeated name is still added.
        String name = panel.nameField.getText().trim();
        panel.profileCombo.addItem(name);
        panel.profileCombo.setSelectedItem(name);
    }
}
