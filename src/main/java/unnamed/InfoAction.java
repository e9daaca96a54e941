/*
 * Shows a message dialog over the main window whose text is what buildTitle returns at the moment
 * of the click.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Shows what the main window's current tab holds. */
class InfoAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    final MainWindow4 window;

    InfoAction(MainWindow4 window, String name) {
        super(name);
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        javax.swing.JOptionPane.showMessageDialog(window, window.buildTitle());
    }
}
