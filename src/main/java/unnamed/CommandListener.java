/*
 * An action carrying the given name that, when fired, shows the help text its project frame builds
 * in a message dialog placed over that frame.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** Shows what a project frame's fields and buttons do. */
class CommandListener extends AbstractAction {
    private static final long serialVersionUID = 1L;

    final ProjectFrame frame;

    CommandListener(ProjectFrame frame, String name) {
        super(name);
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The message dialog is modal, so this call returns only once the user closes it.
        JOptionPane.showMessageDialog(frame, frame.buildHelpText());
    }
}
