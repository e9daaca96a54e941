/*
 * Steps the main window's tabbed pane one tab back, stopping at the first tab.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Shows the main window's tab before the current one. */
class LeftAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    final MainWindow4 window;

    LeftAction(MainWindow4 window, String name) {
        super(name);
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int index = window.getTabbedPane().getSelectedIndex();
        // Index 0 (the first tab) or -1 (no tab selected) leaves the selection as it is, so the
        // selection never wraps to the last tab.
        if (index > 0) {
            window.getTabbedPane().setSelectedIndex(index - 1);
        }
    }
}
