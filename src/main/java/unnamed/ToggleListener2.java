/*
 * Adds the extra panel to the time panel or removes it from there, to match the check box that
 * fired the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows a database panel's extra settings while its check box is ticked. */
class ToggleListener2 implements ActionListener {
    final DatabaseSettingsPanel panel;

    ToggleListener2(DatabaseSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The event source must be a JCheckBox, or the cast fails.
        if (((javax.swing.JCheckBox) e.getSource()).isSelected()) {
            panel.timePanel.add(panel.extraPanel);
        } else {
            panel.timePanel.remove(panel.extraPanel);
        }
        // Lays the time panel out again after the change, and asks for a repaint within 50
        // milliseconds.
        panel.timePanel.revalidate();
        panel.timePanel.repaint(50L);
    }
}
