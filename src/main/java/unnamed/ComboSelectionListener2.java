package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Drops the mapping of a database panel's chosen column from its node's values. */
class ComboSelectionListener2 implements ActionListener {
    final DatabaseSettingsPanel panel;

    ComboSelectionListener2(DatabaseSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object field = panel.fieldCombo.getSelectedItem();
        // When nothing is chosen, the values are left untouched.
        if (field != null) {
            // Removing a column that has no mapping changes nothing.
            panel.ledger.getValues().remove(field);
        }
    }
}
