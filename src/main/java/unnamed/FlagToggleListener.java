package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/** Shows a project frame's start and end buttons in its time panel while its flag is ticked. */
class FlagToggleListener implements ActionListener {
    final ProjectFrame frame;
    private final JPanel buttons;

    FlagToggleListener(ProjectFrame frame, JPanel buttons) {
        this.frame = frame;
        this.buttons = buttons;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The event source must be a JCheckBox, or this cast throws.
        if (((JCheckBox) e.getSource()).isSelected()) {
            frame.timePanel.add(buttons);
        } else {
            frame.timePanel.remove(buttons);
        }
        // Adding or removing alone does not lay the panel out again; revalidate does, then repaint
        // asks for a redraw within 50 ms.
        frame.timePanel.revalidate();
        frame.timePanel.repaint(50L);
    }
}
