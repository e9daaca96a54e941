/*
 * On an action, adds a record to the panel's ledger and a matching row to its table, using the
 * typed name and the chosen profile.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Records the connection typed in a database panel on its node and in its table. */
class RefreshListener implements ActionListener {
    final DatabaseSettingsPanel panel;

    RefreshListener(DatabaseSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String name = panel.nameField.getText().trim();
        Account2 profile = panel.tjByName.get((String) panel.profileCombo.getSelectedItem());
        long now = System.currentTimeMillis();
        // The number is one more than the ledger's record count, so with 4 records the new one is
        // "5"; start and end are both set to the current time.
        RecordRow row = new RecordRow(String.valueOf(panel.ledger.getRecords().size() + 1), name, profile,
                panel.ledger.getCategory(), now, now);
        panel.ledger.getRecords().add(row);
        // A profile name that the panel's map lacks leaves the node null, which shows as an empty
        // cell.
        panel.tableModel.addRow(new Object[] {row.getNumber(), row.getText(), profile == null ? "" : profile.getName()});
    }
}
