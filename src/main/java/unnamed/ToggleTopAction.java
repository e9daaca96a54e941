/*
 * Flips the window's always-on-top state and makes its toggle button show the result.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Keeps the main window above the others, or no longer. */
class ToggleTopAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    final MainWindow4 window;

    ToggleTopAction(MainWindow4 window, String name, MainWindow4 target) {
        super(name);
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        window.setAlwaysOnTop(!window.isAlwaysOnTop());
        // Reads the state back after setting it, so the button matches what the window reports.
        window.alwaysOnTopButton.setSelected(window.isAlwaysOnTop());
    }
}
