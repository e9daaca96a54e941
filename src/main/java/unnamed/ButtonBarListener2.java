package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes a database panel without keeping its name. */
class ButtonBarListener2 implements ActionListener {
    final DatabaseSettingsPanel panel;

    ButtonBarListener2(DatabaseSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only hides the panel; the field's text never reaches the node.
        panel.setVisible(false);
    }
}
