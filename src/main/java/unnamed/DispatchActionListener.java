package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Maps a database panel's chosen column to the chosen column of the other profile, in its node's values. */
class DispatchActionListener implements ActionListener {
    final DatabaseSettingsPanel panel;

    DispatchActionListener(DatabaseSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object field = panel.fieldCombo.getSelectedItem();
        Object value = panel.valueCombo.getSelectedItem();
        // Nothing is stored while either combo has no selection, so no null key or value goes in.
        if (field != null && value != null) {
            panel.ledger.getValues().put(field, value);
        }
    }
}
