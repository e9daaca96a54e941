/*
 * Keeps a database panel's column lists in step with its chosen profile. When the profile combo
 * fires, the listener rebuilds the panel's name-to-column map and the value combo's choices from
 * that profile's columns. An unknown profile, or one without an item, leaves both empty.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Lists the columns of a database panel's chosen profile as the targets of its mapping. */
class ProfileComboListener implements ActionListener {
    final DatabaseSettingsPanel panel;

    ProfileComboListener(DatabaseSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Account2 profile = panel.tjByName.get((String) panel.profileCombo.getSelectedItem());
        Item2 item = profile == null ? null : FormHelper.asItem(profile.getCategory());
        // The map is cleared before it is refilled, so columns of the profile chosen before do not
        // linger. A later column with a duplicate name replaces the earlier one in the map, but
        // both stay in the list.
        panel.targetColumnsByName.clear();
        java.util.List<String> names = new java.util.ArrayList<>();
        if (item != null) {
            for (ColumnMeta column : item.items()) {
                names.add(column.getName());
                panel.targetColumnsByName.put(column.getName(), column);
            }
        }
        // The value combo may be absent; the map is still refreshed then.
        if (panel.valueCombo != null) {
            panel.valueCombo.setModel(new javax.swing.DefaultComboBoxModel<>(names.toArray()));
        }
    }
}
