package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Scrolls the main window's layout up by one step. */
class UpAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    final MainWindow4 window;

    UpAction(MainWindow4 window, String name) {
        super(name);
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        javax.swing.JScrollBar bar = window.getScrollPane().getVerticalScrollBar();
        bar.setValue(bar.getValue() - MainWindow4.scrollUnitIncrement);
    }
}
