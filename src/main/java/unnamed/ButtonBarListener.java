package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Keeps a database panel's settings on its node and closes it. */
class ButtonBarListener implements ActionListener {
    final DatabaseSettingsPanel panel;

    ButtonBarListener(DatabaseSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // An empty field keeps the node's name; a blank but non-empty one replaces it.
        panel.ledger.setName(panel.nameField.getText().isEmpty() ? panel.ledger.getName() : panel.nameField.getText());
        panel.setVisible(false);
    }
}
