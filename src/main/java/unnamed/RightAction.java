/*
 * Moves the main window's tabbed pane one tab to the right when the action fires, reading and
 * setting the selection on the pane the window hands out.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Shows the main window's tab after the current one. */
class RightAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    final MainWindow4 window;

    RightAction(MainWindow4 window, String name) {
        super(name);
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int index = window.getTabbedPane().getSelectedIndex();
        // On the last tab nothing changes, so the selection does not wrap around to the first tab.
        if (index < window.getTabbedPane().getTabCount() - 1) {
            window.getTabbedPane().setSelectedIndex(index + 1);
        }
    }
}
