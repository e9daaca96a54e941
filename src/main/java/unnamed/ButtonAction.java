package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Shows the description of an {@link EntryEditDialog}: what its fields and buttons do.
 */
public class ButtonAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    final EntryEditDialog owner;

    public ButtonAction(EntryEditDialog owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Modal and centred on the dialog; the text is whatever describe() returns at that moment.
        JOptionPane.showMessageDialog(owner, owner.describe());
    }
}
