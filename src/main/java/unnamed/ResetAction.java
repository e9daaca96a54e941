package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Clears the main window's selection and puts its time range back on now. */
class ResetAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    final MainWindow4 window;

    ResetAction(MainWindow4 window, String name) {
        super(name);
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A null folder clears the selection before the time range is put back on now.
        window.getDispatcher().setSelectedFolder(null);
        window.updateTimeRange();
    }
}
