/*
 * On each action, reads whether the panel's option box is selected and shows or hides six of its
 * controls to match.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows a database panel's column mapping controls while its option is ticked. */
class CheckboxVisibilityListener implements ActionListener {
    final DatabaseSettingsPanel panel;

    CheckboxVisibilityListener(DatabaseSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean shown = panel.optionCheck.isSelected();
        for (javax.swing.JComponent c : new javax.swing.JComponent[] {panel.statusLabel, panel.fieldCombo, panel.addButton,
                panel.hintLabel, panel.valueCombo, panel.deleteButton}) {
            c.setVisible(shown);
        }
        // Revalidating makes the layout take in the controls just shown or hidden.
        panel.extraPanel.revalidate();
    }
}
