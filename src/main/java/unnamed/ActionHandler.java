/*
 * Pops up a message dialog, owned by the picker frame the action was built with, holding the
 * summary that frame builds each time the action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** Shows what an entry picker's fields and buttons do. */
class ActionHandler extends AbstractAction {
    private static final long serialVersionUID = 1L;

    final EntryPickerFrame frame;

    ActionHandler(EntryPickerFrame frame, String name) {
        super(name);
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The dialog is modal, so this call returns only once the user closes it.
        JOptionPane.showMessageDialog(frame, frame.buildSummary());
    }
}
