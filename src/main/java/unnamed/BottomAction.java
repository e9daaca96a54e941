/*
 * Scrolls to the end by setting the vertical scroll bar of the window's scroll pane to its
 * maximum.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** scrolls the main window's layout to its bottom. */
class BottomAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    final MainWindow4 window;

    BottomAction(MainWindow4 window, String name, MainWindow4 target) {
        super(name);
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        javax.swing.JScrollBar bar = window.getScrollPane().getVerticalScrollBar();
        // Swing clamps the value so that value plus visible extent stays within the maximum, so
        // this shows the last page rather than overshooting.
        bar.setValue(bar.getMaximum());
    }
}
