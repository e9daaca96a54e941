package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Takes a database panel's selection choice as it is: nothing follows from it. */
class NoOpActionListener implements ActionListener {
    final DatabaseSettingsPanel panel;

    NoOpActionListener(DatabaseSettingsPanel panel) {
        this.panel = panel;
    }

    /**
     * A selection in the panel triggers nothing further.
     */
    @Override
    public void actionPerformed(ActionEvent e) {

    }
}
