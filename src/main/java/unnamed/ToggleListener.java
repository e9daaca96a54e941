package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Shows the description of a {@link MainWindow3}: what its fields and buttons do.
 */
public class ToggleListener extends AbstractAction {
    private static final long serialVersionUID = 1L;
    final MainWindow3 owner;

    public ToggleListener(MainWindow3 owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JOptionPane.showMessageDialog(owner, owner.describe());
    }
}
