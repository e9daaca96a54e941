/*
 * Reacts to a check box: while it is ticked, the buttons panel is taken out of the database
 * panel's main panel, and when unticked it is added back.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/** Shows a database panel's add and remove buttons unless its default profile is ticked. */
class DefaultCheckListener implements ActionListener {
    final DatabaseSettingsPanel panel;
    private final JPanel buttons;

    DefaultCheckListener(DatabaseSettingsPanel panel, JPanel buttons) {
        this.panel = panel;
        this.buttons = buttons;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The event source must be a JCheckBox, or this cast fails.
        if (((JCheckBox) e.getSource()).isSelected()) {
            panel.mainPanel.remove(buttons);
        } else {
            panel.mainPanel.add(buttons);
        }
        // Revalidating relays out the changed children; the repaint, asked within 50 ms, redraws
        // the area.
        panel.mainPanel.revalidate();
        panel.mainPanel.repaint(50L);
    }
}
