package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Shows the help of the main window's current tab. */
class HelpAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    final MainWindow4 window;

    HelpAction(MainWindow4 window, String name, MainWindow4 target) {
        super(name);
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        javax.swing.JOptionPane.showMessageDialog(window, window.buildTitle());
    }
}
