package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Keeps the main window's help button's text on the tab that is shown. */
public class TabChangeListener implements ChangeListener {
    private final MainWindow4 window;

    public TabChangeListener(MainWindow4 window) {
        this.window = window;
    }

    /**
     * The button may be null; then tab changes leave the tooltip as it is.
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        if (window.actionButton != null) {
            window.actionButton.setToolTipText(window.buildTitle());
        }
    }
}
